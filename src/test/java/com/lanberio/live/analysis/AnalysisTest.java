/*
 * Tests the analysis code. AvDownAnalysis must forward stutter and media-load events to a
 * collector the test hands in. CppStatusLogUtils must post status text to the status URL held in
 * Constants, and only when the text is a key=value pair.
 */
package com.lanberio.live.analysis;

import com.lanberio.moduleutils.utils.Constants;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /** The app's collector: keeps each event as type, value, object. */
    private static class Collector implements AnalysisCollectUtils {
        final List<Object[]> stutters = new ArrayList<>();
        final List<Object[]> loads = new ArrayList<>();

        @Override
        public void sendStutterEvent(int type, int value, JSONObject object) {
            stutters.add(new Object[]{type, value, object});
        }

        @Override
        public void sendMediaLoadEvent(int type, int value, JSONObject object) {
            loads.add(new Object[]{type, value, object});
        }
    }

    @Test
    public void stuttersAndMediaLoadsReachTheCollectorHandedIn() throws Exception {
        AvDownAnalysis analysis = AvDownAnalysis.getInstance();
        // release is called before the collector is set, so the asserted counts come only from
        // this test's calls.
        analysis.release();
        Collector collector = new Collector();
        analysis.setAnalysisCollectUtils(collector);

        // As the asserts show, this 1.0 call and the call with an empty stream name reach no
        // collector. The 0.5 call then starts a stutter (type 0, value 1), and the next 1.0 ends
        // it (type 1) with its length in ms.
        analysis.sendStutterEvent("teacher-1", "stream.flv", 1.0);
        analysis.sendStutterEvent("teacher-1", "", 0.2);
        assertEquals(0, collector.stutters.size());
        analysis.sendStutterEvent("teacher-1", "stream.flv", 0.5);
        // The 20 ms sleep makes the ended stutter last at least 20 ms, the bound asserted below.
        Thread.sleep(20);
        analysis.sendStutterEvent("teacher-1", "stream.flv", 1.0);
        assertEquals(2, collector.stutters.size());
        assertEquals(0, collector.stutters.get(0)[0]);
        assertEquals(1, collector.stutters.get(0)[1]);
        assertEquals(1, collector.stutters.get(1)[0]);
        assertTrue((Integer) collector.stutters.get(1)[1] >= 20);

        // The temp is set once for audio.srv and 7. Of the two sendMediaTime calls, only one
        // yields an event, since the count of two includes the failed load.
        analysis.setmediaLoadTimeTemp(true, "audio.srv", 7);
        analysis.sendMediaTime(true, "audio.srv", 7);
        analysis.sendMediaTime(true, "audio.srv", 7);
        // A failed load arrives as type 1 with the errno as its value and the server name in its
        // object.
        analysis.sendMediaLoadFailed("video.srv", 404);
        assertEquals(2, collector.loads.size());
        assertEquals(0, collector.loads.get(0)[0]);
        assertEquals("audio", ((JSONObject) collector.loads.get(0)[2]).getString("mediatype"));
        assertEquals(1, collector.loads.get(1)[0]);
        assertEquals(404, collector.loads.get(1)[1]);
        assertEquals("video.srv", ((JSONObject) collector.loads.get(1)[2]).getString("server"));
    }

    @Test
    public void statusLogPostsKeyValueToTheStatusUrlAndSkipsTextWithoutOne() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued, and the asserted request count of one shows "no-pair" is
        // never posted.
        server.enqueue(new MockResponse());
        server.start();
        Constants.CPP_STATUS_URL = server.url("/status").toString();
        CppStatusLogUtils.sendLog2Server("no-pair");
        CppStatusLogUtils.sendLog2Server("cpu=high=90");
        // takeRequest waits up to five seconds and returns null if no request came. The body shows
        // "cpu=high=90" was posted as "cpu=high".
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/status", request.getPath());
        assertEquals("cpu=high", request.getBody().readUtf8());
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
