/*
 * Forces this ScrollView to an exact 4:3 size based on the height it is offered, and ignores the
 * width spec entirely.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class JYScrollView extends ScrollView {

    private int heightSpec;
    private int widthSpec;

    public JYScrollView(Context context) {
        this(context, null);
    }

    public JYScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 计算预览区域的长宽,以高为基准，宽按高的4/3重新计算
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        heightSpec = measureHeight(heightMeasureSpec);
        //宽由高度计算得出
        widthSpec = measureWidth(heightMeasureSpec);
        super.onMeasure(widthSpec, heightSpec);
    }

    //重新计算宽
    private int measureWidth(int measureSpec) {
        //取传入的尺寸
        int realSize = MeasureSpec.getSize(measureSpec);
        //按4:3比例设置
        realSize = realSize * 4 / 3;
        // EXACTLY replaces the parent's mode, so the child is measured at this size even when the
        // parent only gave an upper bound.
        return MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY);
    }

    //重新计算高
    private int measureHeight(int measureSpec) {
        //直接取传入的高度
        int realSize = MeasureSpec.getSize(measureSpec);
        return MeasureSpec.makeMeasureSpec(realSize, MeasureSpec.EXACTLY);
    }

}
