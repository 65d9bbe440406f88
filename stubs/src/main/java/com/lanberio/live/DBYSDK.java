/*
 * Stand-in for the live-class SDK (DBYSDK). The real SDK is a native library that talks to the
 * class's room server, and neither can be had here. This class plays both, for this client only:
 * it keeps what it is given, joins one room with its member list, and relays what this client
 * sends back through DBCallback and WebCallback, as the room server does for every client. It
 * renders, records and sends nothing; the microphone and camera data it is given are counted.
 */
package com.lanberio.live;

import android.net.Uri;
import android.text.TextUtils;

import com.lanberio.live.callback.DBCallback;
import com.lanberio.live.callback.WebCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DBYSDK {
    /** Returned by a call that needs a room while not in one, or by a join that lacks a credential. */
    public static final int STATUS_FAIL = 1;
    private static final int ROLE_STUDENT = 2;
    private static final DBYSDK instance = new DBYSDK();

    private volatile DBCallback callback;
    private volatile WebCallback webCallback;
    private String pid, appkey;
    private volatile String roomId, uid, joinRoomType;
    /** uid -> {nickname, role} of every member in the room, this client included. */
    private final Map<String, String[]> members = new ConcurrentHashMap<>();
    /** uid -> the status that uid set last. */
    private final Map<String, String> statuses = new ConcurrentHashMap<>();

    public volatile boolean playType, dbNetDomain, paused, micOpen, camOpen;
    public volatile int devId = -1;
    public volatile long recordedAudioBytes;
    public volatile int recordedVideoFrames;

    public static DBYSDK getInstance() {
        return instance;
    }

    public void setCallback(DBCallback callback) {
        this.callback = callback;
    }

    public void setWebCallback(WebCallback webCallback) {
        this.webCallback = webCallback;
    }

    public void setPlayType(boolean playType) {
        this.playType = playType;
    }

    public void setJoinRoomType(String joinRoomType) {
        this.joinRoomType = joinRoomType;
    }

    public String getJoinRoomType() {
        return joinRoomType;
    }

    public void switchDomain(boolean dbNetDomain) {
        this.dbNetDomain = dbNetDomain;
    }

    public void switchToDev(int devId) {
        this.devId = devId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getUid() {
        return uid;
    }

    public String getCppVersion() {
        return "CppVersion/stand-in-1.0";
    }

    public void initPartnerIdAndAppKey(String pid, String appkey) {
        this.pid = pid;
        this.appkey = appkey;
    }

    public int startDBY(String uuid, String nickname, String roomid, int role, int timeout) {
        if (TextUtils.isEmpty(pid) || TextUtils.isEmpty(appkey) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(roomid)) {
            return STATUS_FAIL;
        }
        return join(roomid, uuid, nickname, role);
    }

    /** The code names the room; the nickname is the uid there. */
    public int startDBYCode(String code, String nickname, int timeout) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(nickname)) {
            return STATUS_FAIL;
        }
        return join(code, nickname, nickname, ROLE_STUDENT);
    }

    /** Joins the room named by the query's roomId, as its uid where given. */
    public int startDBYURL(String url, int timeout) {
        Uri uri = Uri.parse(url);
        String room = uri.isHierarchical() ? uri.getQueryParameter("roomId") : null;
        if (TextUtils.isEmpty(room)) {
            return STATUS_FAIL;
        }
        String user = uri.getQueryParameter("uid");
        if (TextUtils.isEmpty(user)) {
            user = "guest";
        }
        return join(room, user, user, ROLE_STUDENT);
    }

    private int join(String room, String user, String nickname, int role) {
        roomId = room;
        uid = user;
        members.put(user, new String[]{nickname, String.valueOf(role)});
        return 0;
    }

    public int stopDBY() {
        if (roomId == null) {
            return STATUS_FAIL;
        }
        roomId = null;
        uid = null;
        joinRoomType = null;
        members.clear();
        statuses.clear();
        paused = micOpen = camOpen = false;
        return 0;
    }

    public int pauseApi() {
        return setPaused(true);
    }

    public int recoveryApi() {
        return setPaused(false);
    }

    private int setPaused(boolean pause) {
        if (roomId == null) {
            return STATUS_FAIL;
        }
        paused = pause;
        return 0;
    }

    /** The room hands the message back to every client: here, to this one. */
    public int sendTextMsg(String text) {
        DBCallback cb = callback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        if (cb != null) {
            HashMap<String, byte[]> message = new HashMap<>();
            message.put("uid", uid.getBytes());
            message.put("username", members.get(uid)[0].getBytes());
            message.put("role", members.get(uid)[1].getBytes());
            message.put("msg", text.getBytes());
            message.put("timestamp", String.valueOf(System.currentTimeMillis()).getBytes());
            ArrayList<HashMap<String, byte[]>> messages = new ArrayList<>();
            messages.add(message);
            cb.showMessage(messages);
        }
        return 0;
    }

    /** The line reaches the room's clients as keys "0" to "length-1" over the flat points. */
    public int publicDrawLineMsg(float[] points, int length) {
        DBCallback cb = callback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        if (cb != null) {
            HashMap<String, String> coordinate = new HashMap<>();
            for (int i = 0; i < length; i++) {
                coordinate.put(String.valueOf(i), String.valueOf(points[i]));
            }
            cb.drawLine(coordinate);
        }
        return 0;
    }

    public int publicLineCleanMsg() {
        DBCallback cb = callback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        if (cb != null) {
            cb.presentationClean();
        }
        return 0;
    }

    /** The room grants the request: capture starts when open, stops when not. */
    public int sendMicReq(boolean open) {
        DBCallback cb = callback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        micOpen = open;
        if (cb != null) {
            if (open) {
                cb.initRecordPcm();
            } else {
                cb.destroyRecordPcm();
            }
        }
        return 0;
    }

    public int sendCamReq(boolean open) {
        DBCallback cb = callback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        camOpen = open;
        if (cb != null) {
            if (open) {
                cb.initVideoRecord();
            } else {
                cb.destoryVideoRecord();
            }
        }
        return 0;
    }

    public int sendStatusSet(String json) {
        WebCallback cb = webCallback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        statuses.put(uid, json);
        if (cb != null) {
            cb.sendclientStatusSet(json);
        }
        return 0;
    }

    public int sendRetrieveStatus(String userId) {
        WebCallback cb = webCallback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        if (cb != null) {
            cb.sendclientRetrieveStatus(statuses.get(userId));
        }
        return 0;
    }

    public int sendBroadcastEvent(String json) {
        WebCallback cb = webCallback;
        if (roomId == null) {
            return STATUS_FAIL;
        }
        if (cb != null) {
            cb.sendclientBroadcastEvent(json);
        }
        return 0;
    }

    public void recordAudioData(byte[] pcmData, int len) {
        recordedAudioBytes += len;
    }

    public void recordVideoData(byte[] data, int cameraId, int width, int height, int stride) {
        recordedVideoFrames++;
    }

    /** 1 teacher, 2 student; 0 for a uid that is not in the room. */
    public int getRoleByUid(String userId, boolean online) {
        String[] member = userId == null ? null : members.get(userId);
        return member == null ? 0 : Integer.parseInt(member[1]);
    }

    /** The members as a JSON array of {uid, nickname, role}. */
    public String getOnlineUserInfo() {
        JSONArray users = new JSONArray();
        try {
            for (Map.Entry<String, String[]> member : members.entrySet()) {
                JSONObject user = new JSONObject();
                user.put("uid", member.getKey());
                user.put("nickname", member.getValue()[0]);
                user.put("role", Integer.parseInt(member.getValue()[1]));
                users.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return users.toString();
    }

    /** The room side: another participant comes online in the room this client is in. */
    public void roomClientOnline(String userId, String nickname, int role) {
        members.put(userId, new String[]{nickname, String.valueOf(role)});
        DBCallback cb = callback;
        if (cb != null) {
            cb.clientOnline(userId, nickname, role);
        }
    }
}
