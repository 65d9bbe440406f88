package com.lanberio.modulecommon;

import android.content.Context;
import android.net.ConnectivityManager;

import com.facebook.react.bridge.ReadableMap;
import com.lanberio.example.ReactHost;
import com.lanberio.modulecommon.utils.FileUtil;
import com.lanberio.modulecommon.utils.JsonUtils;
import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulecommon.utils.PreferencesUtils;
import com.lanberio.modulereact.datamanager.ClassRoomTestBase;
import com.lanberio.moduleutils.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.File;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DBYHelperTest extends ClassRoomTestBase {
    private static final String CONFIG = "{\"common\":{\"PPT_SLIDE_URL_MAIN\":\"http://slides.test/\",\"LOG\":\"common\"},"
            + "\"android-native\":{\"LOG\":\"android\"}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void serveConfig() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody(request.getPath().endsWith("version.txt") ? "7\n" : CONFIG);
            }
        });
        server.start();
        Constants.CLIENT_CONFIG = server.url("/clientconf/").toString();
        Constants.urlmap.clear();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void initLoadsTheVersionedConfigIntoTheUrlMapAndCachesIt() throws Exception {
        ReactHost.Outcome init = host.promise("initLiveManager");
        module.initLiveManager(init);
        assertTrue(((ReadableMap) init.value).getBoolean("result"));
        waitUntil(() -> new File(host.context.getFilesDir(), "verconfigfile").exists());
        assertEquals("/clientconf//version.txt", server.takeRequest().getPath());
        assertEquals("/clientconf/7.json", server.takeRequest().getPath());
        assertEquals("http://slides.test/", Constants.urlmap.get("PPT_SLIDE_URL_MAIN"));
        assertEquals("android", Constants.urlmap.get("LOG"));
        assertEquals(CONFIG, FileUtil.readFile(host.context, "verconfigfile"));

        ReactHost.Outcome version = host.promise("getVersionInfo");
        module.getVersionInfo(version);
        String userAgent = ((ReadableMap) version.value).getString("versionInfo");
        assertEquals(OkhttpUtils.getUserAgent(), userAgent);
        assertTrue(userAgent.startsWith("AppPackage/" + host.context.getPackageName() + ";"));
    }

    @Test
    public void theCachedConfigServesAnUnchangedVersionAndAnOfflineStart() throws Exception {
        FileUtil.writeFile(host.context, "verconfigfile", CONFIG);
        PreferencesUtils.putString(host.context, "VERSIONCODE", "7");
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "android".equals(Constants.urlmap.get("LOG")));
        assertEquals(1, server.getRequestCount());

        Constants.urlmap.clear();
        ConnectivityManager connectivity = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "http://slides.test/".equals(Constants.urlmap.get("PPT_SLIDE_URL_MAIN")));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aConfigWithoutItsAndroidSectionCopiesNothing() {
        JsonUtils.paseurlfromjson("{\"common\":{\"PPT_SLIDE_URL_MAIN\":\"http://slides.test/\"}}");
        assertFalse(Constants.urlmap.containsKey("PPT_SLIDE_URL_MAIN"));
    }
}
