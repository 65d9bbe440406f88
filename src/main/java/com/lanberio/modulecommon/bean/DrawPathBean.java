package com.lanberio.modulecommon.bean;

import android.graphics.Path;

import com.lanberio.modulecommon.utils.CommonUtils;

import java.util.ArrayList;

/**
 * One stroke ready to draw: its Path in view pixels, with the paint's colour, width and text size.
 */
public class DrawPathBean {
    private Path drawPath = new Path();
    private float strokeWidth;
    private float textSize;
    private int color;

    /**
     * Scales the points from the JS board (jsWidth x jsHeight) into the measured width and a
     * height of measuredWidth*3/4, the 4:3 board that RemoteTeacher and ClientView map to.
     */
    public void initPathByPoints(ArrayList<DrawPointBean> points, int measuredWidth, int jsWidth, int jsHeight) {
        drawPath = CommonUtils.getPath(new Path(), points, measuredWidth, measuredWidth * 3 / 4, jsWidth, jsHeight);
    }

    public Path getDrawPath() {
        return drawPath;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
