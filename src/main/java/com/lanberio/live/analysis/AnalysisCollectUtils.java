package com.lanberio.live.analysis;

import org.json.JSONObject;

/**
 * The collector that AvDownAnalysis forwards its events to. The app hands one in through
 * AvDownAnalysis.setAnalysisCollectUtils.
 */
public interface AnalysisCollectUtils {
    /**
     * type 0 starts a stutter (value 1), type 1 ends it (value is the stutter in ms).
     */
    void sendStutterEvent(int type, int value, JSONObject object);

    /**
     * type 0 is a load time (value in ms), type 1 a failed load (value is the errno).
     */
    void sendMediaLoadEvent(int type, int value, JSONObject object);
}
