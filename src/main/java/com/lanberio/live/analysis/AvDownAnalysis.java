/*
 * Turns playback events into analytics reports and forwards them to an AnalysisCollectUtils sink;
 * one shared instance is reached through getInstance. Stutter reports come in pairs: a frequency
 * below 1.0 stores a start time per uid and sends a start event, and a later normal frequency
 * sends the elapsed time. Media load timing works per type: setmediaLoadTimeTemp starts a timer
 * and arms a one-shot flag, and sendMediaTime reports the elapsed time once and disarms the flag.
 * No report is sent while the sink is null, and release drops the sink.
 */
package com.lanberio.live.analysis;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AvDownAnalysis {
    /**
     * Maps a uid to the wall-clock millis at which its stutter began; the entry is removed after
     * the matching end event is sent.
     */
    private Map<String, Long> map = new ConcurrentHashMap<>();
    private AnalysisCollectUtils mAnalysisCollectUtils;
    private static final int MEDIALOADTIME = 0;
    private static final int MEDIALOADFAILED = 1;

    private long audioloadTime = 0;
    /**
     * Counters start at -1, so the first setmediaLoadTimeTemp call for a type gives load number 0.
     */
    private int audioloadCount = -1;
    private long videoloadTime = 0;
    private int videoloadCount = -1;
    /**
     * Holds filename to errno for each load started; sendMediaTime only looks at the stored
     * values, never at the keys.
     */
    private Map<String, Integer> audioMap = new ConcurrentHashMap<>();
    private Map<String, Integer> videoMap = new ConcurrentHashMap<>();
    /**
     * True once the time for the current load has been reported; setmediaLoadTimeTemp sets it back
     * to false, and its default is also false.
     */
    private boolean isaudioFirst;
    private boolean isVideoFirst;

    /**
     * Load counters, start times and flags are kept, so only the maps and the sink are reset;
     * events that arrive before setAnalysisCollectUtils is called again are dropped.
     */
    public void release() {
        if (map != null) {
            map.clear();
        }
        if (audioMap != null) {
            audioMap.clear();
        }
        if (videoMap != null) {
            videoMap.clear();
        }
        if (mAnalysisCollectUtils != null)
            mAnalysisCollectUtils = null;
    }

    /**
     * The holder class is initialized on the first getInstance call, which creates the single
     * instance exactly once.
     */
    private static class AVDownAnalysisHolder {
        private static AvDownAnalysis instance = new AvDownAnalysis();
    }

    public static AvDownAnalysis getInstance() {
        return AVDownAnalysisHolder.instance;
    }
    public void setAnalysisCollectUtils(AnalysisCollectUtils mAnalysisCollectUtils) {
        this.mAnalysisCollectUtils = mAnalysisCollectUtils;
    }



    /**
     * Example: a frequency of 0.5 at t=1000 stores 1000 and sends (0, 1); a frequency of 1.0 at
     * t=1800 sends (1, 800) and clears the entry. Repeated low readings overwrite the start time
     * and send another start event, and a normal reading with no stored start sends nothing.
     */
    public void sendStutterEvent(String uid,String filename, double mediaFreq) {
        if (filename == null)
            return;
        if ("".equals(filename)) {
            return;
        }
        if (mediaFreq < 1.0) {
            JSONObject object=new JSONObject();
            map.put(uid, System.currentTimeMillis());
            try {
                object.put("currentTime", System.currentTimeMillis());
                if (mAnalysisCollectUtils != null) {
                    mAnalysisCollectUtils.sendStutterEvent(0, 1, object);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Long startTime = map.get(uid);
            if (startTime == null)
                return;
            JSONObject object=new JSONObject();
            try {
                object.put("currentTime", System.currentTimeMillis());
                int stutterTime = (int) (System.currentTimeMillis()-startTime);
                if (mAnalysisCollectUtils != null) {
                    mAnalysisCollectUtils.sendStutterEvent(1, stutterTime, object);
                    // The entry is removed only after a send, so without a sink the start time
                    // stays and a later end event measures from that start.
                    map.remove(uid);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendMediaLoadFailed(String filename, int errno) {
        JSONObject object = new JSONObject();
        try {
            object.put("server",filename);
            object.put("resource","no");
            object.put("mediatype","audio");
            if (mAnalysisCollectUtils != null)
                mAnalysisCollectUtils.sendMediaLoadEvent(MEDIALOADFAILED, errno, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * True selects audio and false selects video. Each call restarts that type's timer, so when
     * loads overlap the time is measured from the latest start.
     */
    public void setmediaLoadTimeTemp(boolean ismediatype,String filename, int errno) {
        if (ismediatype) {
            audioloadTime = System.currentTimeMillis();
            audioMap.put(filename,errno);
            audioloadCount++;
            isaudioFirst=false;
        } else {
            videoloadTime = System.currentTimeMillis();
            videoMap.put(filename,errno);
            videoloadCount++;
            isVideoFirst = false;
        }
    }

    /**
     * Example: an audio load started at t=2000 with count 0; sendMediaTime(true, f, 5) at t=2350,
     * with 5 among audioMap's values, sends load number 0 and 350 ms, then sets the flag so
     * further calls do nothing until the next start. The errno is matched against any stored
     * value, not the one stored for this filename.
     */
    public void sendMediaTime(boolean ismediatype,String filename, int errno) {
        if (ismediatype) {
            if (audioMap ==null) return;
            if (audioMap.containsValue(errno) && !isaudioFirst) {
                sendMediaLoadTime(filename, audioloadCount, (int)(System.currentTimeMillis()-audioloadTime),"audio");
                isaudioFirst = true;
            }
        } else {
            if (videoMap == null) return;
            if (videoMap.containsValue(errno) && !isVideoFirst) {
                sendMediaLoadTime(filename, videoloadCount, (int)(System.currentTimeMillis()-videoloadTime),"video");
                isVideoFirst = true;
            }
        }
    }

    /**
     * Sent with event code MEDIALOADTIME and the spent millis as the value; the JSON carries the
     * filename, the type and the load number.
     */
    public void sendMediaLoadTime(String filename, int loadNumber, int spendtime,String type){

        JSONObject object = new JSONObject();
        try {
            object.put("server",filename);
            object.put("resource","no");
            object.put("mediatype",type);
            object.put("no",loadNumber);
            if (mAnalysisCollectUtils != null)
                mAnalysisCollectUtils.sendMediaLoadEvent(MEDIALOADTIME, spendtime, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}
