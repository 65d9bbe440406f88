/*
 * Keeps the teacher's marks grouped by colour and draws them onto a canvas. PPTDrawView adds
 * DrawObj entries to allColorsDatas and calls draw from onDraw. Each entry is drawn either as
 * text, mapped from a 640x480 board, or as a stroked DrawPathBean path. One Paint is shared by all
 * entries, so colour and style are set again for every entry.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.lanberio.modulecommon.bean.DrawObj;
import com.lanberio.modulecommon.bean.DrawPathBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class RemoteTeacher {

    private ArrayList<DrawPointBean> mPointList;
    private Path path = new Path();
    private Paint drawPaint;
    /**
     * The key is the colour. Each queue keeps its marks in arrival order. Iteration order across
     * colours comes from the HashMap, so overlapping marks of different colours have no fixed
     * stacking.
     */
    public HashMap<Integer, LinkedBlockingQueue<DrawObj>> allColorsDatas = new HashMap<>();

    public RemoteTeacher() {
        initPaint();
    }

    private void initPaint() {
        this.drawPaint = new Paint();
        drawPaint.setStyle(Paint.Style.FILL);
        drawPaint.setStrokeWidth(2);
        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setDither(true);
        // A corner radius of 50 rounds the joints of stroked paths.
        drawPaint.setPathEffect(new CornerPathEffect(50));
    }

    public void draw(Canvas canvas, int measuredWidth, int measuredHeight, int width, int height) {
        if (allColorsDatas.size() > 0) {
            for (int colorKey : allColorsDatas.keySet()) {
                path.reset();
                // Any entry that is not text is cast to DrawPathBean, so only these two kinds may
                // be added.
                for (DrawObj pathValue : allColorsDatas.get(colorKey)) {
                    if (pathValue.getObj() instanceof DrawTextBean) {
                        DrawTextBean drawTextBean = (DrawTextBean) pathValue.getObj();
                        drawPaint.setColor(pathValue.getColor());
                        drawPaint.setStyle(Paint.Style.FILL);
                        // text coordinates are based on a 640x480 board
                        canvas.drawText(drawTextBean.text,
                                (float) (drawTextBean.fromX * measuredWidth / 640.0),
                                (float) (drawTextBean.fromY * measuredWidth * 3.0 / 4.0 / 480.0), drawPaint);
                    } else {
                        DrawPathBean drawPathBean = (DrawPathBean) pathValue.getObj();
                        drawPaint.setColor(drawPathBean.getColor());
                        drawPaint.setTextSize(drawPathBean.getTextSize());
                        drawPaint.setStrokeWidth(drawPathBean.getStrokeWidth());
                        drawPaint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(drawPathBean.getDrawPath(), drawPaint);
                    }
                }
            }
        }
    }

    public void destory() {
        // After destory the map is null, so draw must not be called again.
        if (mPointList != null) mPointList.clear();
        if (allColorsDatas != null) {
            this.allColorsDatas.clear();
            allColorsDatas = null;
        }

    }
}
