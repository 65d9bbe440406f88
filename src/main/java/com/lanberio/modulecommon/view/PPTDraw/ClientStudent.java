/*
 * Holds the student's drawing state: one Path per color, one shared stroke Paint, and the scaled
 * points of the stroke in progress. ClientView fills the color map and point set from touch events
 * and calls drawPath from its onDraw, which recolors the shared paint for each map entry before
 * drawing that entry's path.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

import com.lanberio.modulecommon.bean.DrawPointBean;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * 学生端画线
 */

public class ClientStudent {
    public boolean canDraw = false;
    public Path clientDrawPath;
    public Paint clientPaint;
    /**
     * Key is the ARGB color int; every stroke of that color is appended to the same Path.
     */
    public HashMap<Integer, Path> allColorsPath;
    /**
     * Set semantics: a bean equal to one already present is not stored again.
     */
    public CopyOnWriteArraySet<DrawPointBean> pointList;

    //构造方法
    public ClientStudent() {
        clientDrawPath = new Path();
        clientPaint = new Paint();
        allColorsPath = new HashMap<>();
        pointList = new CopyOnWriteArraySet<>();
        clientPaint.setColor(Color.parseColor("#0F8CE8"));
        clientPaint.setStyle(Paint.Style.STROKE);
        clientPaint.setStrokeCap(Paint.Cap.ROUND);// 形状：圆
        clientPaint.setStrokeJoin(Paint.Join.ROUND);
        clientPaint.setPathEffect(new CornerPathEffect(100));  //线条拐角圆滑
        clientPaint.setAntiAlias(true);// 抗锯齿
        clientPaint.setStrokeWidth(4f);  //初始画笔粗细

    }

    //清屏作用，清除屏幕内容,清除画布
    public void clear(SurfaceHolder holder) {
        // lockCanvas returns null while the surface is not ready, in which case nothing is
        // cleared.
        Canvas canvas = holder.lockCanvas();
        if (null != canvas) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    //画线
    public void drawPath(Canvas canvas) {
        Set<Integer> set = allColorsPath.keySet();
        for (Integer i : set) {
            // The single paint is recolored per key, so after the loop it keeps the last key's
            // color.
            clientPaint.setColor(i);
            canvas.drawPath(allColorsPath.get(i), clientPaint);
        }
    }

    public void destory() {
        if (pointList != null) {
            pointList.clear();
        }
    }
}
