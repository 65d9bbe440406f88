/*
 * Draws remote whiteboard marks and a moving watermark over a slide. Each incoming line, text or
 * batch of DrawObj is filed into the RemoteTeacher map under its colour, and then postInvalidate
 * schedules onDraw. onDraw draws the teacher marks first, then the student path, then the
 * watermark on top. setWatermarkContent starts a repeating delayed message on the EventManager
 * thread. Each tick queues a timestamped Task and asks for a redraw. canWaterMark reads the oldest
 * Task during drawing to decide when the text moves. onDestory stops the thread and drops every
 * helper.
 */
package com.lanberio.modulecommon.view.PPTDraw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lanberio.modulecommon.bean.DrawObj;
import com.lanberio.modulecommon.bean.DrawPathBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.callback.ClientCallback;
import com.lanberio.modulecommon.callback.DuobeiNativeViewCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class PPTDrawView extends View implements DuobeiNativeViewCallback.DrawViewCallback {

    private static final String TAG = "PPTDrawView";
    private RemoteTeacher remoteTeacher;
    private ClientStudent clienStudent;
    /**
     * Created in init and set to null by onDestory, so the UI-thread and event-thread code that
     * reads it checks it for null.
     */
    private EventManager eventManager;//事件管理
    private ClientCallback cb;
    /**
     * Set by canClientDraw and cleared by drawclean; while false, the student path is not drawn
     * even when drawing is allowed.
     */
    private boolean collectStudentData;//是否保存学生当前所画的点
    private Watermark watermark;
    /**
     * width and height hold the source board size given through setJsWidth and setJsHeight.
     * drawLine hands them, cast to int, to DrawPathBean and RemoteTeacher together with the
     * measured view size.
     */
    private float width,
            height,
            endx,
            endy,
            startx,
            starty;
    DrawObj mDrawObj;
    private Random random = new Random();
    private int clientDrawLinesColor = Color.BLACK;
    private DrawPointBean bean;
    private int mearWidth = -1;

    public PPTDrawView(Context context) {
        this(context, null);
    }

    public PPTDrawView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PPTDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        this.remoteTeacher = new RemoteTeacher();//远程老师
        eventManager = new EventManager();
        this.watermark = new Watermark();//水印
    }

    public void setClientCallback(ClientCallback cb) {
        this.cb = cb;
    }

    public void setJsWidth(double w) {
        this.width = (float) w;
    }

    public void setJsHeight(double h) {
        this.height = (float) h;
    }

    /**
     * The watermark is drawn only once at least one tick is queued, so nothing shows before the
     * first interval has passed. Between moves it stays at its last position.
     */
    public void doReDraw(Canvas canvas) {
        if (canvas != null) {
            if (remoteTeacher != null)
                remoteTeacher.draw(canvas, getMeasuredWidth(), getMeasuredHeight(), (int) width, (int) height);

            if (clienStudent != null && clienStudent.canDraw && collectStudentData) {
                clienStudent.drawPath(canvas);
            }

            if (eventManager != null && !eventManager.blockingQueue.isEmpty())
                if (canWaterMark(eventManager.blockingQueue.element()))
                    canvas.drawText(watermark.waterContent, watermark.CurrentWaterX, watermark.CurrentWaterY, watermark.weatermarkPaint);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        doReDraw(canvas);
    }

    /**
     * Once the oldest tick is older than difftime, this picks a new random spot that keeps the
     * whole text inside the view and consumes that tick: for a 1080 wide view and 200 wide text, x
     * falls in [0, 880). A view no larger than the text, or not yet measured, puts it at 0.
     */
    private boolean canWaterMark(EventManager.Task task) {
        // Empty text skips measuring, because getContentWidth would otherwise measure a null
        // string.
        if (TextUtils.isEmpty(watermark.waterContent)) return false;
        if (SystemClock.elapsedRealtime() - task.timestmp > watermark.difftime) {
            watermark.CurrentWaterX = random.nextInt(Math.max(1, getMeasuredWidth() - watermark.getContentWidth()));
            watermark.CurrentWaterY = random.nextInt(Math.max(1, getMeasuredHeight() - watermark.getContentHeight()));
            // Removing the head makes the next tick the one compared on later frames, so the text
            // moves at most once per stale tick.
            eventManager.blockingQueue.remove(task);
            return true;
        } else
            return true;
    }


    @Override
    public void drawclean() {
        // Clears the teacher marks and also empties the student path when drawing is allowed.
        // Because collectStudentData is then false, any remaining student path stays hidden until
        // canClientDraw runs again.
        remoteTeacher.allColorsDatas.clear();
        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
            clienStudent.clientDrawPath.reset();
            if (clienStudent != null) clienStudent.allColorsPath.clear();
        }

        startRedraw();
        collectStudentData = false;
    }

    @Override
    public void drawLine(ArrayList<DrawPointBean> plist, int color) {

        DrawPathBean bean = new DrawPathBean();
        bean.initPathByPoints(plist, getMeasuredWidth(), (int) width, (int) height);
        bean.setStrokeWidth(12);
        bean.setTextSize(12);
        bean.setColor(color);

        mDrawObj = new DrawObj(color, bean);
        // A queue is created the first time a colour appears; later marks in that colour are
        // appended in arrival order, and that order is the drawing order.
        if (!remoteTeacher.allColorsDatas.containsKey(color)) {
            LinkedBlockingQueue<DrawObj> linkedBlockingQueue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(color, linkedBlockingQueue);
        }
        remoteTeacher.allColorsDatas.get(color).add(this.mDrawObj);
        startRedraw();
    }

    /**
     * Schedules a watermark tick on the event thread after diff_time ms. arg1 carries the
     * interval so the handler can reschedule.
     */
    private void sendMessage2DrawOnTime(int diff_time) {
        // Message.obtain reuses a pooled message.
        Message msg = Message.obtain();
        msg.what = EventManager.DRAW_WATERMARK;
        msg.arg1 = diff_time;
        // onDestory on the UI thread may clear both while a tick runs on the event thread.
        EventManager manager = eventManager;
        Handler handler = manager == null ? null : manager.msgHandler;
        if (handler != null) handler.sendMessageDelayed(msg, diff_time);
    }

    @Override
    public void drawText(DrawTextBean drawTextBean) {

        // Text is always filed under red, and RemoteTeacher draws it in the colour stored in the
        // DrawObj, which is also red.
        mDrawObj = new DrawObj(Color.RED, drawTextBean);
        if (!remoteTeacher.allColorsDatas.containsKey(Color.RED)) {
            LinkedBlockingQueue<DrawObj> linkedBlockingQueue = new LinkedBlockingQueue<>();
            remoteTeacher.allColorsDatas.put(Color.RED, linkedBlockingQueue);
        }
        remoteTeacher.allColorsDatas.get(Color.RED).add(this.mDrawObj);
        startRedraw();
    }

    @Override
    public void draw(List<DrawObj> type) {
        // Each object is drawn in its own colour's bucket, as drawLine and drawText file theirs.
        for (DrawObj obj : type) {
            if (!remoteTeacher.allColorsDatas.containsKey(obj.getColor())) {
                remoteTeacher.allColorsDatas.put(obj.getColor(), new LinkedBlockingQueue<DrawObj>());
            }
            remoteTeacher.allColorsDatas.get(obj.getColor()).add(obj);
        }
        startRedraw();
    }

    @Override
    public void canClientDraw(boolean canDraw) {
        // The student helper is created only on the first enable, and a disable before that
        // creates nothing. collectStudentData turns true either way.
        if (this.clienStudent == null && canDraw) this.clienStudent = new ClientStudent();
        if (clienStudent != null) clienStudent.canDraw = canDraw;
        collectStudentData = true;
    }

    @Override
    public void onDestory() {
        // The event thread is shut down first, so no further tick can reach a view whose helpers
        // are being set to null.
        if (eventManager != null) {
            eventManager.destory();
            eventManager = null;
        }

        if (mDrawObj != null) mDrawObj = null;

        if (clienStudent != null) {
            clienStudent.destory();
            clienStudent = null;
        }
        if (remoteTeacher != null) {
            remoteTeacher.destory();
            remoteTeacher = null;
        }
        if (watermark != null) watermark = null;
    }

    @Override
    public void setWatermarkContent(String content, int diff_time) {
        // Empty text is ignored, so an earlier watermark and its tick loop continue unchanged.
        // Each non-empty call starts one more delayed message.
        if (TextUtils.isEmpty(content)) return;
        this.watermark.waterContent = content;
        this.watermark.difftime = diff_time;
        sendMessage2DrawOnTime(diff_time);
    }

    @Override
    public void drawLine(final ArrayList<DrawPointBean> drawLineList, final int color, final float lineWidth) {
        // Posted so the path is built and the color map changed on the UI thread, the thread
        // onDraw reads them on. A view destroyed before it runs draws nothing.
        post(new Runnable() {
            @Override
            public void run() {
                if (remoteTeacher == null) return;
                DrawPathBean bean = new DrawPathBean();
                bean.initPathByPoints(drawLineList, getMeasuredWidth(), (int) width, (int) height);
                bean.setStrokeWidth(lineWidth);
                bean.setTextSize(lineWidth);
                bean.setColor(color);
                mDrawObj = new DrawObj(color, bean);
                mDrawObj.setPaintWidth(lineWidth);
                if (!remoteTeacher.allColorsDatas.containsKey(color)) {
                    LinkedBlockingQueue<DrawObj> linkedBlockingQueue = new LinkedBlockingQueue<>();
                    remoteTeacher.allColorsDatas.put(color, linkedBlockingQueue);
                }
                remoteTeacher.allColorsDatas.get(color).add(mDrawObj);
                startRedraw();
            }
        });
    }

    @Override
    public void slideChange(int cid, String docid) {
        // A slide change drops every teacher mark and the student colour paths. The in-progress
        // student points are reset only while drawing is allowed.
        remoteTeacher.allColorsDatas.clear();
        if (clienStudent != null) clienStudent.allColorsPath.clear();
        if (clienStudent != null && clienStudent.canDraw) {
            clienStudent.pointList.clear();
            clienStudent.clientDrawPath.reset();
        }
        startRedraw();
    }

    @Override
    public void pptChanged(int cid, String docid) {
        slideChange(cid, docid);
    }

    @Override
    public void playFinish(String cid) {
        // Playback end reuses the slide-change reset, with 0 as the cid.
        slideChange(0, cid);
    }

    private void startRedraw() {
        // postInvalidate can be called from any thread, which lets the event-thread handler and
        // the binder callbacks all request a redraw.
        postInvalidate();
    }

    /**
     * 学生端设置自己画的线的颜色
     */
    public void setStudentDrawPointColor(int color) {
        this.clientDrawLinesColor = color;
    }

    /**
     * Owns a HandlerThread named after TAG, a Handler bound to its looper, and a bounded queue of
     * ticks that canWaterMark reads from the UI thread.
     */
    public class EventManager {
        private static final int DRAW_WATERMARK = 3;
        private static final String TAG = "EventManager";
        private HandlerThread eventQuecuThread = null;
        private Handler msgHandler = null;
        private Handler.Callback callback = null;
        private final int TASK_SIZE = 50;
        private BlockingQueue<Task> blockingQueue;


        public EventManager() {
            eventQuecuThread = new HandlerThread(TAG);
            eventQuecuThread.start();
            callback = new HandlerCallback();
            msgHandler = new Handler(eventQuecuThread.getLooper(), callback);
            blockingQueue = new ArrayBlockingQueue<>(TASK_SIZE);
        }

        /**
         * The queue has a capacity of TASK_SIZE. When it is full, offer leaves it unchanged, and
         * the result is not checked.
         */
        private boolean addTask(Task task) {
            if (TASK_SIZE < blockingQueue.size() - 1)
                blockingQueue = new ArrayBlockingQueue<Task>(100, true, blockingQueue);
            blockingQueue.offer(task);
            return true;
        }


        /**
         * quit stops the looper, and removeCallbacksAndMessages then discards pending delayed
         * ticks, so the self-rescheduling loop ends.
         */
        public void destory() {
            blockingQueue.clear();
            if (eventQuecuThread != null) {
                eventQuecuThread.quit();
                eventQuecuThread = null;
            }

            if (msgHandler != null) {
                msgHandler.removeCallbacksAndMessages(null);
                msgHandler = null;
            }
        }

        private class HandlerCallback implements Handler.Callback {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == DRAW_WATERMARK) {
                    addTask(new Task(DRAW_WATERMARK));
                    startRedraw();
                    sendMessage2DrawOnTime(msg.arg1);
                }
                return true;
            }
        }

        private class Task {
            public int task = -1;
            /**
             * Uses elapsedRealtime, the same clock canWaterMark compares against, so device clock
             * changes do not affect the interval.
             */
            public long timestmp;

            public Task(int t) {
                this.task = t;
                this.timestmp = SystemClock.elapsedRealtime();
            }
        }
    }
}
