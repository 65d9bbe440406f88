/*
 * Chat message model that can be passed across Android components as a Parcelable. Several
 * constructors fill different subsets of fields, and the others keep Java defaults (null, 0,
 * false). writeToParcel and the Parcel constructor must keep the same field order. Equality and
 * hashing use only uid and timestamp.
 */
package com.lanberio.modulecommon.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ChatBean implements Parcelable {
    private String username;
    private String obj;
    private String uid;
    private long timestamp;
    private int msgType;
    private int role;
    private String message;
    /**
     * Exposed through getD and setD and printed as "d" in toString.
     */
    private int extra;
    private boolean isMyself;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getObj() {
        return obj;
    }

    public void setObj(String obj) {
        this.obj = obj;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getD() {
        return extra;
    }

    public void setD(int extra) {
        this.extra = extra;
    }

    public boolean isMyself() {
        return isMyself;
    }

    public void setMyself(boolean myself) {
        isMyself = myself;
    }

    public ChatBean() {
    }

    public ChatBean(String username, String obj, String uid, long timestamp, int msgType, int role, String message, int extra) {
        this.username = username;
        this.obj = obj;
        this.uid = uid;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;
        this.extra = extra;
    }

    /**
     * Takes uid before username, the reverse of the six-argument constructor below; swapping
     * arguments compiles silently because both are Strings.
     */
    public ChatBean(String uid, String username, int role, String message, long timestamp) {
        this.username = username;
        this.uid = uid;
        this.timestamp = timestamp;
        this.message = message;
        this.role = role;
    }

    /**
     * Only name, timestamp and the command text are set; uid stays null, so equality falls back to
     * timestamp alone among such objects.
     */
    public ChatBean(String nickName, long timestamp, String command) {
        this.username = nickName;
        this.timestamp = timestamp;
        this.message = command;
    }

    public ChatBean(String username, int role, String message, long timestamp) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
    }

    public ChatBean(String username, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }

    public ChatBean(String username, String uid, int role, String message, long timestamp, boolean isMyself) {
        this.username = username;
        this.uid = uid;
        this.role = role;
        this.message = message;
        this.timestamp = timestamp;
        this.isMyself = isMyself;
    }

    public ChatBean(String username, long timestamp, int msgType, int role, String message) {
        this.username = username;
        this.timestamp = timestamp;
        this.msgType = msgType;
        this.role = role;
        this.message = message;
    }


    /**
     * The write order here must match the reads in ChatBean(Parcel) exactly; reordering either
     * side shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.username);
        dest.writeString(this.obj);
        dest.writeString(this.uid);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.msgType);
        dest.writeInt(this.role);
        dest.writeString(this.message);
        dest.writeInt(this.extra);
        // Parcel has no boolean writer used here, so isMyself goes as one byte, 1 or 0, and is
        // read back as true for any nonzero byte.
        dest.writeByte(this.isMyself ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<ChatBean> CREATOR = new Creator<ChatBean>() {
        public ChatBean createFromParcel(Parcel source) {
            return new ChatBean(source);
        }

        public ChatBean[] newArray(int size) {
            return new ChatBean[size];
        }
    };

    protected ChatBean(Parcel in) {
        this.username = in.readString();
        this.obj = in.readString();
        this.uid = in.readString();
        this.timestamp = in.readLong();
        this.msgType = in.readInt();
        this.role = in.readInt();
        this.message = in.readString();
        this.extra = in.readInt();
        this.isMyself = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "ChatBean{" +
                "username='" + username + '\'' +
                ", obj='" + obj + '\'' +
                ", uid='" + uid + '\'' +
                ", timestamp=" + timestamp +
                ", msgType=" + msgType +
                ", role=" + role +
                ", message='" + message + '\'' +
                ", d=" + extra +
                ", isMyself=" + isMyself +
                '}';
    }

    /**
     * Two messages are equal when they share a timestamp and a uid; TextUtils.equals treats two
     * null uids as equal, so other fields such as message are ignored.
     */
    @Override
    public boolean equals(Object any) {
        if (any == null) {
            return false;
        } else {
            ChatBean chatmsg = (ChatBean) any;
            return TextUtils.equals(uid, chatmsg.getUid()) && timestamp == chatmsg.getTimestamp();
        }
    }


    /**
     * Built from the same two fields as equals, so equal objects hash alike. For example,
     * timestamp 3 and a uid hash of 5 give 15; a null uid hashes as 0.
     */
    @Override
    public int hashCode() {
        return (int) (timestamp*(uid == null ? 0 : uid.hashCode()));
    }
}
