/*
 * Holds an API uid, a numeric user role and a timestamp as a Serializable bean, with plain getters
 * and setters and a toString that prints all three fields.
 */
package com.lanberio.live.analysis.bean;

import java.io.Serializable;

public class AuthInfo implements Serializable {
    private String apiUid;
    private int userRole;
    private long currentTimestamp;

    /**
     * Prints the uid in single quotes and the two numbers unquoted; a null uid appears as 'null'.
     */
    @Override
    public String toString() {
        return "AuthInfo{" +
                "apiUid='" + apiUid + '\'' +
                ", userRole=" + userRole +
                ", currentTimestamp=" + currentTimestamp +
                '}';
    }

    public String getApiUid() {
        return apiUid;
    }

    public void setApiUid(String apiUid) {
        this.apiUid = apiUid;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public void setCurrentTimestamp(long currentTimestamp) {
        this.currentTimestamp = currentTimestamp;
    }
}
