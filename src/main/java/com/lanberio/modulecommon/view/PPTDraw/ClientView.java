/*
 * Captures single-finger strokes, draws them smoothed onto this view, and hands the stroke's
 * points to a ClientCallback when the finger lifts. Each stroke is appended to the ClientStudent
 * path for the current color and rendered in onDraw. Its points are scaled from view pixels into
 * the width and height given by setJsWidth and setJsHeight before being collected.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.callback.ClientCallback;

import java.util.ArrayList;

/**
 * 画线板
 */


public class ClientView extends View {
    private int measureWith = -1;
    /**
     * Target coordinate range for the sent points; both stay zero until setJsWidth and setJsHeight
     * are called, and then every scaled point is zero.
     */
    private float width;
    private float height;
    private Path path;
    /**
     * start holds the previous touch point, which becomes the Bézier control point of the next
     * segment.
     */
    private float endx, endy, startx, starty;
    private int clientDrawLinesColor;
    private ClientStudent clienStudent;

    public ClientView(Context context) {
        this(context, null);
    }

    public ClientView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clienStudent = new ClientStudent();
    }

    private ClientCallback cb;

    public void setClientCallback(ClientCallback cb) {
        this.cb = cb;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (clienStudent != null) {
            clienStudent.drawPath(canvas);
        }
    }

    public void setJsWidth(double jswidth) {
        width = (float) jswidth;
    }

    public void setJsHeight(double jsHeight) {
        height = (float) jsHeight;
    }

    private DrawPointBean bean;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //多指触控时不画线
        if (event.getPointerCount() > 1) {
            // Consumes the event without drawing while more than one pointer is down.
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each stroke starts with an empty point set; the previous stroke's points were
                // already sent on ACTION_UP.
                clienStudent.pointList.clear();
                startx = event.getX();
                starty = event.getY();
                clienStudent.clientDrawPath.moveTo(startx, starty);
                float localwidth = startx * width / getMeasuredWidth();
                // Height is scaled against three quarters of the measured width (a 4:3 page), in
                // integer math: in an 800 px wide view with jsWidth 1000 and jsHeight 450, a touch
                // at (400, 300) gives 400*1000/800 = 500 and 300*450/600 = 225.
                float localHeight = starty * height / (getMeasuredWidth() * 3 / 4);
                bean = new DrawPointBean(localwidth, localHeight);
                clienStudent.pointList.add(bean);
                // Strokes of the same color share one Path; a color seen for the first time gets a
                // new Path in the map.
                path = clienStudent.allColorsPath.get(clientDrawLinesColor);
                if (null == path) {
                    path = new Path();
                    clienStudent.allColorsPath.put(clientDrawLinesColor, path);
                }
                path.moveTo(startx, starty);
                break;
            case MotionEvent.ACTION_MOVE:
                endx = event.getX();
                endy = event.getY();
                localwidth = endx * width / getMeasuredWidth();
                localHeight = endy * height / (getMeasuredWidth() * 3 / 4);
                bean = new DrawPointBean(localwidth, localHeight);
                // 终点取上一点和当前点的中点
                float cX = (startx + endx) * 0.5f;
                float cY = (starty + endy) * 0.5f;
                // 二次贝塞尔，实现平滑曲线；startx, starty为控制点，cX, cY为终点
                path.quadTo(startx, starty, cX, cY);
                // postInvalidate schedules onDraw, which redraws every color's path.
                postInvalidate();
                clienStudent.pointList.add(bean);
                // The current point becomes the next control point, so the curve passes through
                // midpoints: points (0,0), (10,0), (10,10) give a segment ending at (5,0), then
                // one controlled by (10,0) ending at (10,5).
                startx = endx;
                starty = endy;
                break;

            case MotionEvent.ACTION_UP:
                if (cb != null) {
                    ArrayList<DrawPointBean> list = new ArrayList<>();
                    list.addAll(clienStudent.pointList);
                    // A stroke holding only its down point is neither sent nor redrawn.
                    if (list.size() > 1) {
                        cb.publicDrawLineMsg(list);
                        postInvalidate();
                    }
                }
                break;

            default:
                break;
        }
        return true;
    }

    /**
     * 设置用户画笔颜色
     */
    public void setStudentDrawPointColor(int color) {
        // Affects only strokes started after this call, because the color's path is chosen on
        // ACTION_DOWN.
        this.clientDrawLinesColor = color;
    }

    public void clear() {
        if (clienStudent != null) {
            // Drops every color path; the next ACTION_DOWN creates new ones.
            clienStudent.allColorsPath.clear();
            postInvalidate();
        }
    }
}
