package com.lanberio.modulereact.datamanager;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.ViewManager;
import com.lanberio.example.ReactHost;
import com.lanberio.live.DBYSDK;
import com.lanberio.live.player.LivePlayer;
import com.lanberio.modulecommon.event.RoomPolicyConfig;
import com.lanberio.modulereact.modules.ClassRoomModule;
import com.lanberio.modulereact.packages.ClassRoomPackages;
import com.lanberio.moduleutils.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * An app as React Native joins it: ClassRoomPackages' module and view managers over a ReactHost,
 * with the client config pointed at a closed port of this machine, and the room left after each
 * test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ClassRoomTestBase {
    protected static final String NO_SERVER = "http://localhost:1/clientconf/";
    protected final DBYSDK sdk = DBYSDK.getInstance();
    protected ReactHost host;
    protected ClassRoomModule module;
    protected final Map<String, ViewManager> managers = new HashMap<>();

    @Before
    public void startApp() {
        Constants.CLIENT_CONFIG = NO_SERVER;
        RoomPolicyConfig.configMap.clear();
        host = new ReactHost(false);
        ClassRoomPackages packages = new ClassRoomPackages();
        for (NativeModule nativeModule : packages.createNativeModules(host.context)) {
            module = (ClassRoomModule) nativeModule;
        }
        for (ViewManager manager : packages.createViewManagers(host.context)) {
            managers.put(manager.getName(), manager);
        }
    }

    @After
    public void leaveRoom() throws Exception {
        module.stop(host.promise("stop"));
        host.await("stopApi");
    }

    /** The player that LiveManager runs: the DBCallback the SDK calls. */
    protected LivePlayer player() {
        return LiveManager.getInstance().livePlayer;
    }

    /** startDBY with a room id and all credentials; returns the "startApi" result. */
    protected int join() throws Exception {
        module.startDBY("partner-1", "app-key-1", "room-1", "Lily", "student-1", 2, 0, host.promise("startDBY"));
        return ((ReadableMap) host.await("startApi")).getInt("result");
    }

    protected ReadableMap event(String name) throws Exception {
        return (ReadableMap) host.await(name);
    }

    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500 && !condition.call(); i++) {
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    protected static void assertResolved(Object value, ReactHost.Outcome outcome) {
        assertEquals(null, outcome.code);
        assertEquals(value, outcome.value);
    }
}
