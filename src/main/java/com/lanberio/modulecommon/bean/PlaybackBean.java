/*
 * Serializable set of playback parameters, built either from a room identity or from a direct URL.
 * checkParam checks the fields and reports which of the two modes applies.
 */
package com.lanberio.modulecommon.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 回放
 */
public class PlaybackBean implements Serializable {
    public String juid;
    public String jnickname;//昵称
    public String jroomId;
    public String path;
    public String jurl;
    public int playMod;
    public int jrole;
    /**
     * Defaults to 30000; both constructors overwrite it, and checkParam accepts only 0 through
     * 30000.
     */
    public int timeOut = 30000;//默认时间

    public PlaybackBean(String juid, String jnickname, String jroomId, String path, int playMod, int jrole, int timeOut) {
        this.juid = juid;
        this.jnickname = jnickname;
        this.jroomId = jroomId;
        this.path = path;
        this.playMod = playMod;
        this.jrole = jrole;
        this.timeOut = timeOut;
    }

    public PlaybackBean(String jurl, String path, int playMod, int timeOut) {
        this.jurl = jurl;
        this.path = path;
        this.playMod = playMod;
        this.timeOut = timeOut;
    }

    /**
     * Returns -1 when invalid, 1 for URL mode and 0 for room mode. For example, path "a", playMod
     * 0, timeOut 30000 and a non-null jurl give 1, while timeOut 30001 gives -1.
     */
    public int checkParam() {
        if (TextUtils.isEmpty(path) || playMod == -1
                || timeOut < 0 || timeOut > 30000) {
            return -1;
        }
        // Any non-null jurl selects URL mode, even an empty one, and the room fields are then not
        // checked.
        if (jurl != null) {
            return 1;
        }
        if (TextUtils.isEmpty(juid)
                || TextUtils.isEmpty(jnickname)
                || TextUtils.isEmpty(jroomId)) {
            return -1;
        } else {
            return 0;
        }
    }
}
