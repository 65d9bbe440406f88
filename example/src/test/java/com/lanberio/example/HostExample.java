/*
 * Runs one class session end to end under Robolectric, the way a React Native app drives it. A
 * MockWebServer serves the client config, and the package's native modules are registered through
 * a NativeModuleRegistry while its view managers are collected by name. The module named
 * dbyAndroidSDK is then driven through ReactHost.call, with views mounted before startDBY. The
 * test waits for the startApi and stopApi events so the calls between them run against a started
 * room. Outcomes and events are printed, not asserted.
 */
package com.lanberio.example;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.NativeModuleRegistry;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.lanberio.live.DBYSDK;
import com.lanberio.modulereact.packages.ClassRoomPackages;
import com.lanberio.moduleutils.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A whole class session as a React Native app runs it: the module registered as the bridge registers
 * it, and each JavaScript call made through its method table. It prints every promise's outcome and
 * every event that reaches JavaScript. The client config is served from this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void classSession() throws Exception {
        MockWebServer configServer = new MockWebServer();
        configServer.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The dispatcher answers by path: a path ending in version.txt gets the body "3",
                // and any other path gets the config JSON with its common and android-native
                // sections.
                if (request.getPath().endsWith("version.txt")) {
                    return new MockResponse().setBody("3\n");
                }
                return new MockResponse().setBody("{\"common\":{\"PPT_SLIDE_URL_MAIN\":\"http://localhost/slides/\"},"
                        + "\"android-native\":{\"PLATFORM_LOG_UPLOAD_URL\":\"http://localhost/log/\"}}");
            }
        });
        configServer.start();
        // This must be set before createNativeModules runs below, because that is when the module
        // reads it.
        Constants.CLIENT_CONFIG = configServer.url("/clientconf/").toString();

        // true makes ReactHost print every event that reaches JavaScript and every promise
        // outcome.
        ReactHost host = new ReactHost(true);
        ClassRoomPackages packages = new ClassRoomPackages();
        NativeModuleRegistry.Builder registry = new NativeModuleRegistry.Builder();
        for (NativeModule nativeModule : packages.createNativeModules(host.context)) {
            registry.add(nativeModule);
        }
        NativeModule module = null;
        // The loop keeps the last module named dbyAndroidSDK. If there is none, module stays null
        // and the getName call below throws NullPointerException.
        for (NativeModule nativeModule : registry.build().getAllModules()) {
            if (nativeModule.getName().equals("dbyAndroidSDK")) {
                module = nativeModule;
            }
        }
        Map<String, ViewManager> managers = new HashMap<>();
        for (ViewManager manager : packages.createViewManagers(host.context)) {
            managers.put(manager.getName(), manager);
        }
        System.out.println("module  " + module.getName() + ", views " + managers.keySet());
        // The module loaded the config as it was created; it is cached once loaded.
        for (int i = 0; i < 100 && !new File(host.context.getFilesDir(), "verconfigfile").exists(); i++) {
            Thread.sleep(50);
        }
        System.out.println("config  " + Constants.urlmap);
        // Resuming with the activity gives the context a current activity before initLiveManager
        // is called.
        host.context.onResume(host.activity);
        host.call(module, "initLiveManager");

        // The colour prop is a map of a, r, g, b values from 0 to 255; these give opaque red.
        WritableMap red = Arguments.createMap();
        red.putInt("a", 255);
        red.putInt("r", 255);
        red.putInt("g", 0);
        red.putInt("b", 0);
        // Props go in as name, value pairs, and mount sends each number as a double.
        host.mount(managers.get("RCTPPTView"), "width", 640, "height", 480, "drawable", true, "colorJson", red);
        host.mount(managers.get("RCTLocalVideoView"));
        host.mount(managers.get("RCTRemoteView"), "userId", "teacher-1");

        // The two ints reach the module as doubles. await then blocks up to five seconds for
        // startApi.
        host.call(module, "startDBY", "partner-1", "app-key-1", "room-1", "Lily", "student-1", 2, 0);
        host.await("startApi");
        // Reports teacher-1 as online, the same userId that the RCTRemoteView above was mounted
        // with.
        DBYSDK.getInstance().roomClientOnline("teacher-1", "Ms Wang", 1);
        host.call(module, "sendTextMessage", "Good morning");
        // The float[] goes to JavaScript as an array of doubles, here three x, y points.
        host.call(module, "sendDrawLineMsg", new float[]{40.5f, 40, 120, 90, 200, 160});
        host.call(module, "sendCleanMsg");
        host.call(module, "sendMicRequest", true);
        host.call(module, "sendCameraRequest", true);
        host.call(module, "getOnlineUserInfo");
        host.call(module, "getVersionInfo");
        // Pausing and resuming mimics the app going to the background and coming back mid-session.
        host.context.onPause();
        host.context.onResume(host.activity);
        host.call(module, "stop");
        host.await("stopApi");
        configServer.shutdown();
    }
}
