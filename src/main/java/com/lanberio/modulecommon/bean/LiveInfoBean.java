/*
 * Holds the login details for one room in one of three forms, each filled by its own constructor:
 * room id with uuid and auth mode, room URL, or uuid with an invitation code. Fields the chosen
 * constructor leaves out stay null, zero or false. timeout starts at 30000 ms, and checkTimeout
 * pulls it back into range.
 */
package com.lanberio.modulecommon.bean;

import java.io.Serializable;

/**
 * 直播间登录信息: by room id and uuid, by room URL, or by invitation code.
 */
public class LiveInfoBean implements Serializable {
    private String roomid;
    private String nickname;
    private String uuid;
    private String url;
    private String code;
    private int role;
    private int authMode;
    private boolean isLive;
    /**
     * Only this initializer and checkTimeout write timeout in this class.
     */
    private int timeout = 30000;//默认时间

    public LiveInfoBean(String roomid, String nickname, String uuid, int role, int authMode, boolean isLive) {
        this.roomid = roomid;
        this.nickname = nickname;
        this.uuid = uuid;
        this.role = role;
        this.authMode = authMode;
        this.isLive = isLive;
    }

    public LiveInfoBean(String url, String nickname, int role, boolean isLive) {
        this.url = url;
        this.nickname = nickname;
        this.role = role;
        this.isLive = isLive;
    }

    /**
     * This constructor is told apart from the URL one by its argument count: five here, with uuid
     * before code.
     */
    public LiveInfoBean(String uuid, String code, String nickname, int role, boolean isLive) {
        this.uuid = uuid;
        this.code = code;
        this.nickname = nickname;
        this.role = role;
        this.isLive = isLive;
    }

    /**
     * A timeout outside 0 to 30000 ms, the range PlaybackBean accepts, goes back to 30000.
     */
    public void checkTimeout() {
        // For example, -1 or 45000 becomes 30000, while 0 and 30000 are kept as they are.
        if (timeout < 0 || timeout > 30000) {
            timeout = 30000;
        }
    }

    public String getRoomid() {
        return roomid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }

    public String getCode() {
        return code;
    }

    public int getRole() {
        return role;
    }

    public int getTimeout() {
        return timeout;
    }
}
