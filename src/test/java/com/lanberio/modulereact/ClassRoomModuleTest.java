/*
 * Tests the React Native module that JavaScript sees as `dbyAndroidSDK`. It covers registration
 * through `ClassRoomPackages`, the three ways to start, stop and kick-off, chat, client status
 * messages, host lifecycle, and window flags. Calls go through the module to the fake `sdk`, and
 * results return as promise outcomes or as events read with `event(...)`. Start and stop report as
 * `startApi`/`stopApi` events whose `result` is `0` on success. Room calls made before `join()`
 * reject with `resultFail`, and after `LiveManager.destory` they reject with `nullpoint`.
 */
package com.lanberio.modulereact;

import android.view.WindowManager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.ViewManager;
import com.lanberio.example.ReactHost;
import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulecommon.view.LocalVideoView;
import com.lanberio.modulecommon.view.RemoteView;
import com.lanberio.modulereact.datamanager.ClassRoomTestBase;
import com.lanberio.modulereact.datamanager.LiveManager;
import com.lanberio.modulereact.packages.ClassRoomPackages;
import com.lanberio.moduleutils.utils.Constants;
import com.lanberio.moduleutils.utils.DbNetConstants;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class ClassRoomModuleTest extends ClassRoomTestBase {

    /**
     * Reads the int `result` from the named event; `0` means success.
     */
    private int result(String event) throws Exception {
        return event(event).getInt("result");
    }

    @Test
    public void packagesRegisterTheModuleAndTheThreeViews() {
        ClassRoomPackages packages = new ClassRoomPackages();
        // The bridge collects each module's method table as it starts, and fails on a @ReactMethod
        // whose parameter JavaScript can't pass.
        NativeModuleRegistry.Builder registry = new NativeModuleRegistry.Builder();
        for (NativeModule nativeModule : packages.createNativeModules(host.context)) {
            registry.add(nativeModule);
        }
        Collection<NativeModule> modules = registry.build().getAllModules();
        // Exactly one native module is built, and it must carry the JavaScript name
        // `dbyAndroidSDK`.
        assertEquals(1, modules.size());
        assertEquals("dbyAndroidSDK", modules.iterator().next().getName());
        List<String> views = new ArrayList<>();
        for (ViewManager manager : packages.createViewManagers(host.context)) {
            views.add(manager.getName());
        }
        // The view managers must come in this order.
        assertEquals(Arrays.asList("RCTRemoteView", "RCTLocalVideoView", "RCTPPTView"), views);
    }

    @Test
    public void switchDomainTakesTheNetConstantsOnTheNextStartAndTellsTheSdk() throws Exception {
        // The switch applies on the next start, so after `join()` `CLIENT_CONFIG` is still the
        // base class's `NO_SERVER` and the SDK's `dbNetDomain` flag is false.
        module.switchDomain(false);
        join();
        assertEquals(NO_SERVER, Constants.CLIENT_CONFIG);
        assertFalse(sdk.dbNetDomain);

        module.switchDomain(true);
        join();
        // With `true`, the next start copies `DbNetConstants` values into `Constants` and sets the
        // SDK's flag.
        assertEquals(DbNetConstants.CLIENT_CONFIG, Constants.CLIENT_CONFIG);
        assertEquals(DbNetConstants.CPP_STATUS_URL, Constants.CPP_STATUS_URL);
        assertEquals("https://api.liveclass.example/dcw/app/container", Constants.OPENCLASSURL1);
        assertTrue(sdk.dbNetDomain);
    }

    @Test
    public void startDbyJoinsTheRoomAndTheUserAgentGainsTheRoomAndSdkVersion() throws Exception {
        assertEquals(0, join());
        assertEquals("student-1", sdk.getUid());
        // After a start, the user agent carries `RoomId/<room>;` followed by the SDK's version.
        assertTrue(OkhttpUtils.getUserAgent().contains("RoomId/room-1;" + sdk.getCppVersion() + ";"));
    }

    @Test
    public void codeAndUrlJoinsGiveTheirJoinTypeAndAMissingCredentialFails() throws Exception {
        // With the fifth argument empty, the start reports a non-zero result.
        module.startDBY("partner-1", "app-key-1", "room-1", "Lily", "", 2, 0, host.promise("startDBY"));
        assertNotEquals(0, result("startApi"));

        module.startDBYWithCode("code-9", "Lily", 2, host.promise("startDBYWithCode"));
        assertEquals(0, result("startApi"));
        // For a code join, both `RoomId` and `JoinRoomType` take the code.
        assertTrue(OkhttpUtils.getUserAgent().contains("RoomId/code-9;JoinRoomType/code-9;"));

        // `roomId` and `uid` are read from the URL's query, while `JoinRoomType` takes the whole
        // URL.
        String url = "https://class.example/room?roomId=room-5&uid=student-5";
        module.startDBYWithUrl(url, 2, host.promise("startDBYWithUrl"));
        assertEquals(0, result("startApi"));
        assertEquals("student-5", sdk.getUid());
        assertTrue(OkhttpUtils.getUserAgent().contains("RoomId/room-5;JoinRoomType/" + url + ";"));

        // A URL without `roomId` cannot start.
        module.startDBYWithUrl("https://class.example/room?uid=student-5", 2, host.promise("startDBYWithUrl"));
        assertNotEquals(0, result("startApi"));
    }

    @Test
    public void stopEmptiesTheVideoViewsAndAKickOffStopsThePlayer() throws Exception {
        RemoteView remote = host.mount(managers.get("RCTRemoteView"), "userId", "teacher-1");
        LocalVideoView local = host.mount(managers.get("RCTLocalVideoView"));
        join();
        module.stop(host.promise("stop"));
        assertEquals(0, result("stopApi"));
        // The video views are emptied on the main looper, so it runs before their children are
        // counted.
        host.idle();
        assertEquals(0, remote.getChildCount());
        assertEquals(0, local.getChildCount());

        join();
        player().clientkickOff();
        assertEquals("student-1", event("clientKickOff").getString("userId"));
        // The kick-off event names the local user, and the player then stops asynchronously until
        // the room id becomes null.
        waitUntil(() -> sdk.getRoomId() == null);
    }

    /**
     * Each field travels as bytes, and `role` and `timestamp` are numbers written as text.
     */
    private static HashMap<String, byte[]> message(String uid, String username, String role, String msg, String timestamp) {
        HashMap<String, byte[]> message = new HashMap<>();
        message.put("uid", uid.getBytes());
        message.put("username", username.getBytes());
        message.put("role", role.getBytes());
        message.put("msg", msg.getBytes());
        message.put("timestamp", timestamp.getBytes());
        return message;
    }

    @Test
    public void chatMessagesGoThroughTheRoomToJsFiveSlotsEach() throws Exception {
        join();
        ReactHost.Outcome sent = host.promise("sendTextMessage");
        module.sendTextMessage("Good morning", sent);
        // The sender's own message comes back as five slots: uid, name, role as an int, text and
        // timestamp.
        assertResolved(0, sent);
        ReadableArray mine = event("chatMessage").getArray("messages");
        assertEquals(Arrays.asList("student-1", "Lily", "Good morning"),
                Arrays.asList(mine.getString(0), mine.getString(1), mine.getString(3)));
        assertEquals(2, mine.getInt(2));

        player().showMessage(new ArrayList<>(Arrays.asList(message("teacher-1", "Ms Wang", "1", "Open your books", "1500.9"),
                message("student-2", "Tom", "2", "OK", "1600"))));
        ReadableArray room = event("chatMessage").getArray("messages");
        // Two messages make ten slots. Timestamp `1500.9` arrives as `1500.0`, and slot 6 is the
        // second message's name (5 + 1).
        assertEquals(10, room.size());
        assertEquals(1500.0, room.getDouble(4), 0);
        assertEquals("Tom", room.getString(6));

        // One message the room garbled abandons its whole batch.
        player().showMessage(new ArrayList<>(Arrays.asList(message("teacher-1", "Ms Wang", "1", "Hi", "1700"),
                message("student-2", "Tom", "teacher", "Hi", "1800"))));
        assertFalse(host.has("chatMessage"));
    }

    @Test
    public void chatOutsideTheRoomRejectsResultFailAndWithoutTheSdkNullpoint() throws Exception {
        ReactHost.Outcome outside = host.promise("sendTextMessage");
        module.sendTextMessage("Hello", outside);
        assertEquals("resultFail", outside.code);

        // Releasing the manager is asynchronous, so the call is retried until it rejects with
        // `nullpoint`.
        LiveManager.getInstance().destory(host.promise("destory"));
        waitUntil(() -> {
            ReactHost.Outcome released = host.promise("sendTextMessage");
            module.sendTextMessage("Hello", released);
            return "nullpoint".equals(released.code);
        });
    }

    @Test
    public void clientStatusesGoThroughTheRoom() throws Exception {
        ReactHost.Outcome outside = host.promise("sendClientStatusSet");
        module.sendClientStatusSet("{\"hand\":1}", outside);
        assertEquals("resultFail", outside.code);

        join();
        ReactHost.Outcome set = host.promise("sendClientStatusSet");
        module.sendClientStatusSet("{\"hand\":1}", set);
        assertResolved(0, set);
        assertEquals("{\"hand\":1}", event("clientStatusSet").getString("status"));

        ReactHost.Outcome retrieve = host.promise("sendClientRetrieveStatus");
        // Asking for `student-1`'s status returns the value set just before.
        module.sendClientRetrieveStatus("student-1", retrieve);
        assertResolved(0, retrieve);
        assertEquals("{\"hand\":1}", event("clientRetrieveStatus").getString("status"));

        ReactHost.Outcome broadcast = host.promise("sendClientBroadcastEvent");
        module.sendClientBroadcastEvent("{\"quiz\":2}", broadcast);
        assertResolved(0, broadcast);
        assertEquals("{\"quiz\":2}", event("clientBroadcastEvent").getString("status"));
    }

    @Test
    public void hostPauseAndResumePauseAndRecoverTheRoom() throws Exception {
        join();
        // The host is resumed first, so the pause that follows is a real change of state.
        host.context.onResume(host.activity);
        host.context.onPause();
        assertNotNull(event("applicationWillResignActive"));
        // The event is emitted at once, but the SDK is paused only later.
        waitUntil(() -> sdk.paused);
        host.context.onResume(host.activity);
        assertNotNull(event("applicationDidBecomeActive"));
        waitUntil(() -> !sdk.paused);
    }

    @Test
    public void screenOnSetsAndClearsTheFlagAndSwitchToDevTellsTheSdk() throws Exception {
        // The activity must be resumed for the keep-screen-on flag to reach its window.
        host.context.onResume(host.activity);
        module.setScreenOn(true);
        // The flag is applied on the main looper, so it runs before the flags are read.
        host.idle();
        int flags = host.activity.getWindow().getAttributes().flags;
        assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        module.setScreenOn(false);
        host.idle();
        flags = host.activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ReactHost.Outcome dev = host.promise("switchToDev");
        // The promise resolves `true`, and id `3` is handed on to the SDK as `devId`.
        module.switchToDev(3, dev);
        assertResolved(true, dev);
        assertEquals(3, sdk.devId);
    }
}
