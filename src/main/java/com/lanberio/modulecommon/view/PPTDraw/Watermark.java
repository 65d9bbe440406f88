/*
 * Holds the watermark text, its move interval, its current position and its paint. The getters
 * measure the text so that PPTDrawView can keep randomly placed text inside the view.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Watermark {

    /**
     * Shared by both getters, so each call overwrites the bounds the last one measured.
     */
    private Rect rect;

    //当前水印的X，Y
    public int CurrentWaterX, CurrentWaterY;

    //水印墨笔
    public Paint weatermarkPaint;

    //水印内容
    public String waterContent;

    //水印间隔时间
    public int difftime;

    public Watermark() {
        initWeatermarkPaint();
        rect = new Rect();
    }

    private void initWeatermarkPaint() {
        weatermarkPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//无锯齿
        weatermarkPaint.setColor(Color.parseColor("#0F8CE8"));
        weatermarkPaint.setStyle(Paint.Style.STROKE);//设置空心样式
        weatermarkPaint.setStrokeWidth(2);
        weatermarkPaint.setAntiAlias(true);
        weatermarkPaint.setTextSize(24);
    }

    public int getContentWidth() {
        // waterContent must be non-null, and PPTDrawView checks that it is not empty before
        // calling. The value depends on the paint's text size of 24.
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.width();
    }

    public int getContentHeight() {
        weatermarkPaint.getTextBounds(waterContent, 0, waterContent.length(), rect);
        return rect.height();
    }
}
