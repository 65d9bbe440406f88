/*
 * Checks that room presence callbacks reach JavaScript. A member or status change is raised either
 * through the fake SDK (`sdk.roomClientOnline`) or directly on `player()`. Each test then reads
 * what JavaScript received through `event(...)`, and for members also through the JSON list that
 * `getOnlineUserInfo` resolves with. The hand-down test shows that at least one room event is held
 * back until `join()` has run. The mic and camera test shows that a member coming online makes the
 * player re-send requests made earlier.
 */
package com.lanberio.live.player;

import com.facebook.react.bridge.ReadableMap;
import com.lanberio.example.ReactHost;
import com.lanberio.modulereact.datamanager.ClassRoomTestBase;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PresenceTest extends ClassRoomTestBase {

    @Test
    public void membersAndRoomStatusReachJsAndTheMemberList() throws Exception {
        join();
        sdk.roomClientOnline("teacher-1", "Ms Wang", 1);
        ReadableMap online = event("clientOnline");
        assertEquals("teacher-1", online.getString("userId"));
        assertEquals("Ms Wang", online.getString("nickName"));
        assertEquals(1, online.getInt("role"));

        ReactHost.Outcome users = host.promise("getOnlineUserInfo");
        module.getOnlineUserInfo(users);
        // `getOnlineUserInfo` resolves with a JSON string, not a map. After one join and one
        // online callback it holds two entries.
        JSONArray members = new JSONArray((String) users.value);
        assertEquals(2, members.length());
        // The order of entries is not fixed, so the teacher is picked by uid rather than by
        // position. The list uses the keys `uid` and `nickname`, where the event used `userId` and
        // `nickName`.
        JSONObject teacher = members.getJSONObject(0).getString("uid").equals("teacher-1") ? members.getJSONObject(0) : members.getJSONObject(1);
        assertEquals("Ms Wang", teacher.getString("nickname"));
        assertEquals(1, teacher.getInt("role"));

        player().teacherStatus(true, "teacher-1");
        ReadableMap teacherStatus = event("teacherStatus");
        assertTrue(teacherStatus.getBoolean("online"));
        assertEquals("teacher-1", teacherStatus.getString("teacherName"));
        player().clientOffline("teacher-1");
        assertEquals("teacher-1", event("clientOffline").getString("userId"));
        player().statusCode(7, "reconnecting");
        // The event name `statusInfomation` is used exactly as it is spelled where it is emitted.
        assertEquals(7, event("statusInfomation").getInt("statusCode"));
        // The `t` entry selects the vote handling, and the `json` text is passed to JavaScript
        // unchanged as `resultjson`.
        HashMap<String, String> vote = new HashMap<>();
        vote.put("t", "vote");
        vote.put("json", "{\"0\":3}");
        player().clientBroadcast(vote);
        ReadableMap voteType = event("handleVoteType");
        assertEquals("vote", voteType.getString("voteType"));
        assertEquals("{\"0\":3}", voteType.getString("resultjson"));
    }

    @Test
    public void aMemberComingOnlineMakesThePlayerRepeatItsMicAndCameraRequests() throws Exception {
        join();
        // The mic request is made while no other member is online, and the fake SDK's `micOpen`
        // only turns true once a member arrives.
        module.sendMicRequest(false, host.promise("sendMicRequest"));
        sdk.roomClientOnline("teacher-1", "Ms Wang", 1);
        waitUntil(() -> sdk.micOpen);
        join();
        // No camera request has been made yet, so the arrival opens the mic only.
        assertFalse(sdk.camOpen);

        module.sendCameraRequest(true, host.promise("sendCameraRequest"));
        // Both flags are reset, so the next wait proves that the new arrival repeated both
        // requests.
        sdk.micOpen = sdk.camOpen = false;
        sdk.roomClientOnline("student-2", "Tom", 2);
        waitUntil(() -> sdk.micOpen && sdk.camOpen);
    }

    @Test
    public void handsGoDownOnlyOnceTheClassIsJoined() throws Exception {
        player().clientDownHand("student-2");
        // Before `join()` the hand-down callback produces no event at all.
        assertFalse(host.has("downHand"));
        join();
        player().clientDownHand("student-2");
        assertEquals("student-2", event("downHand").getString("uid"));
    }
}
