/*
 * Drives the whiteboard view registered as `RCTPPTView`, checking both the event sent to
 * JavaScript and the pixels the view paints. Strokes reach it in three ways: from touch, from the
 * room through `player()`, and from JavaScript through `module.drawLines`. `GraphicsMode` `NATIVE`
 * makes Robolectric really rasterise the `Canvas`, so pixel counts are meaningful. The `width` and
 * `height` props set the board's units, and touch positions are scaled into them. Room and
 * JavaScript drawing is posted to the main looper, so `host.idle()` runs before pixels are
 * counted.
 */
package com.lanberio.modulecommon.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.lanberio.example.ReactHost;
import com.lanberio.modulecommon.bean.DrawObj;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.view.PPTDraw.DuobeiNativeViewNew;
import com.lanberio.modulereact.datamanager.ClassRoomTestBase;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardTest extends ClassRoomTestBase {

    /**
     * Builds the `a`/`r`/`g`/`b` map that the `colorJson` prop and `drawLines` take as a colour.
     */
    private static WritableMap argb(int a, int r, int g, int b) {
        WritableMap color = Arguments.createMap();
        color.putInt("a", a);
        color.putInt("r", r);
        color.putInt("g", g);
        color.putInt("b", b);
        return color;
    }

    /** Pixels of that colour when the board is drawn on a canvas. */
    private static int pixels(DuobeiNativeViewNew board, int color) {
        // Always renders into 640 x 480 and counts exact ARGB matches only. Anti-aliased edge
        // pixels don't count, which is why callers test for `> 0` or `> 100` rather than an exact
        // figure.
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        board.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < 640; x++) {
            for (int y = 0; y < 480; y++) {
                if (bitmap.getPixel(x, y) == color) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Turns coordinates into the room's string map: index keys `"0"`, `"1"`, … each hold a float
     * as text, and `LINECOLOR` is added only when a colour is given.
     */
    private static HashMap<String, String> line(String color, float... points) {
        HashMap<String, String> coordinate = new HashMap<>();
        for (int i = 0; i < points.length; i++) {
            coordinate.put(String.valueOf(i), String.valueOf(points[i]));
        }
        if (color != null) {
            coordinate.put("LINECOLOR", color);
        }
        return coordinate;
    }

    /**
     * Takes `x,y` pairs: the first pair goes down, each later pair moves, and the last pair is
     * sent again on the up event. At least one pair is needed.
     */
    private static void stroke(DuobeiNativeViewNew board, float... points) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, points[0], points[1], 0));
        for (int i = 2; i < points.length; i += 2) {
            board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, points[i], points[i + 1], 0));
        }
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, points[points.length - 2], points[points.length - 1], 0));
    }

    @Test
    public void touchStrokeReachesJsInBoardUnitsUnlessTheRoomDeniesDrawing() throws Exception {
        DuobeiNativeViewNew board = host.mount(managers.get("RCTPPTView"), "width", 320, "height", 240,
                "drawable", true, "colorJson", argb(255, 0, 0, 255));
        stroke(board, 100, 100, 200, 150, 300, 300);
        ReadableArray points = event("pptViewDidDrawLines").getArray("points");
        // Three touch points give six values. Touch `(100,100)` is reported as `50` and `y = 150`
        // as `75`, so on this 320-wide board one unit spans two touch pixels.
        assertEquals(6, points.size());
        assertEquals(50.0, points.getDouble(0), 0);
        assertEquals(75.0, points.getDouble(3), 0);
        assertTrue(pixels(board, Color.BLUE) > 0);

        // With `denyDraw` set by the room policy, a later stroke must send nothing to JavaScript.
        HashMap<String, String> policy = new HashMap<>();
        policy.put("denyDraw", "true");
        player().initRoomActivityPolicy(policy);
        stroke(board, 100, 100, 200, 150);
        join();
        assertFalse(host.has("pptViewDidDrawLines"));
    }

    @Test
    public void drawAndCleanMessagesResolveAndComeBackFromTheRoom() throws Exception {
        join();
        WritableArray line = Arguments.createArray();
        for (double value : new double[]{10.5, 20, 30, 40}) {
            line.pushDouble(value);
        }
        ReactHost.Outcome draw = host.promise("sendDrawLineMsg");
        module.sendDrawLineMsg(line, draw);
        // The promise resolves `true`, and the room echoes the same values back as `drawLine`,
        // keeping fractions such as `10.5`.
        assertResolved(true, draw);
        ReadableArray drawn = event("drawLine").getArray("lineArray");
        assertEquals(10.5, drawn.getDouble(0), 0);
        assertEquals(40.0, drawn.getDouble(3), 0);

        ReactHost.Outcome clean = host.promise("sendCleanMsg");
        module.sendCleanMsg(clean);
        assertResolved(true, clean);
        assertTrue(event("pPTClean").getBoolean("PPTClean"));
    }

    @Test
    public void teacherLineFromTheRoomIsDrawnOnTheBoardAndCleared() throws Exception {
        DuobeiNativeViewNew board = host.mount(managers.get("RCTPPTView"), "width", 640, "height", 480);
        join();
        // Twelve keys: "10" and "11" sort after "9", so the last point stays last.
        player().drawLine(line("00FF00", 40, 40, 120, 60, 200, 100, 280, 160, 360, 240, 600, 400));
        ReadableMap drawLine = event("drawLine");
        // The hex text `00FF00` arrives as `Color.GREEN`, that is `0xFF00FF00`, with full alpha
        // added.
        assertEquals(Color.GREEN, drawLine.getInt("color"));
        // Indices 10 and 11 hold the last point, which confirms the numeric key order.
        assertEquals(600.0, drawLine.getArray("lineArray").getDouble(10), 0);
        assertEquals(400.0, drawLine.getArray("lineArray").getDouble(11), 0);
        // The line is painted only after the main looper runs.
        host.idle();
        assertTrue(pixels(board, Color.GREEN) > 100);

        // Neither `zz` (not hex) nor `FFF` (three digits) parses as a colour, so both fall back to
        // `Color.RED`.
        player().drawLine(line("zz", 40, 40, 100, 100));
        assertEquals(Color.RED, event("drawLine").getInt("color"));
        player().drawLine(line("FFF", 40, 40, 100, 100));
        assertEquals(Color.RED, event("drawLine").getInt("color"));

        player().presentationClean();
        assertTrue(event("pPTClean").getBoolean("PPTClean"));
        // Cleaning the presentation must leave no green pixel on the board.
        assertEquals(0, pixels(board, Color.GREEN));
    }

    @Test
    public void roomTextSlideChangeAndPptInitReachJsAndTheBoard() throws Exception {
        DuobeiNativeViewNew board = host.mount(managers.get("RCTPPTView"), "width", 640, "height", 480);
        join();
        // The `pPTInit` event maps the arguments in order to `uuid`, `slideCount` and
        // `currentPage`.
        player().initPPT("deck-7", 12, 3);
        ReadableMap init = event("pPTInit");
        assertEquals("deck-7", init.getString("uuid"));
        assertEquals(12, init.getInt("slideCount"));
        assertEquals(3, init.getInt("currentPage"));

        // The text's `x` of `100` is forwarded as a double, and text from the room is painted red
        // on the board.
        player().drawText(new DrawTextBean(100, 200, 300, 40, "x = 42"));
        ReadableMap text = event("drawText");
        assertEquals("x = 42", text.getString("text"));
        assertEquals(100.0, text.getDouble("x"), 0);
        host.idle();
        assertTrue(pixels(board, Color.RED) > 0);

        player().pptSlideChange(4);
        assertEquals(4, event("pPTSlideChanged").getInt("pageIndex"));
        // Changing slide clears the text that was drawn on the previous page.
        assertEquals(0, pixels(board, Color.RED));

        // A `DrawObj` carries its own colour, so this text is painted blue rather than red.
        board.draw(Collections.singletonList(new DrawObj(Color.BLUE, new DrawTextBean(100, 200, 300, 40, "y"))));
        host.idle();
        assertTrue(pixels(board, Color.BLUE) > 0);

        player().presentationSlideScroll(0.25);
        assertEquals(0.25, event("pPTSlideScroll").getDouble("scrollPercent"), 0);
        // None of these room messages leads to a kick-off event.
        assertFalse(host.has("clientKickOff"));
    }

    @Test
    public void jsDrawLinesDrawsOnTheBoardAndRemoveAllLineClearsIt() throws Exception {
        DuobeiNativeViewNew board = host.mount(managers.get("RCTPPTView"), "width", 640, "height", 480);
        WritableArray points = Arguments.createArray();
        for (int value : new int[]{50, 50, 300, 200, 600, 420}) {
            points.pushInt(value);
        }
        // Integer points, an 8 px width and opaque magenta; the stroke is painted once the looper
        // has run.
        module.drawLines(points, 8f, argb(255, 255, 0, 255));
        host.idle();
        assertTrue(pixels(board, Color.MAGENTA) > 100);

        module.removeAllLine();
        host.idle();
        assertEquals(0, pixels(board, Color.MAGENTA));

        // On a 32 x 24 board x = 0.5 lies 10 px in, where a whole 0 would lie on the edge.
        DuobeiNativeViewNew small = host.mount(managers.get("RCTPPTView"), "width", 32, "height", 24);
        WritableArray fractions = Arguments.createArray();
        for (double value : new double[]{0.5, 1, 0.5, 23}) {
            fractions.pushDouble(value);
        }
        module.drawLines(fractions, 4f, argb(255, 255, 0, 255));
        host.idle();
        Bitmap bitmap = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        small.draw(new Canvas(bitmap));
        // Unit `x = 0.5` becomes 10 px, and `y` runs from 20 px to 460 px, so pixel `(10, 240)`
        // lies midway along the line.
        assertEquals(Color.MAGENTA, bitmap.getPixel(10, 240));

        // A line still queued when the board leaves the window is dropped.
        module.drawLines(fractions, 4f, argb(255, 255, 0, 255));
        ((ViewGroup) small.getParent()).removeView(small);
        // The queued line then runs against the detached board, and the test only needs nothing to
        // be thrown.
        host.idle();
    }
}
