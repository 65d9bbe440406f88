/*
 * Tests how `initLiveManager` loads the client configuration. It asks `CLIENT_CONFIG` for
 * `version.txt`, then fetches `<version>.json`. It copies the `common` keys into the static
 * `Constants.urlmap`, with the `android-native` keys overriding them. It caches the body in the
 * `verconfigfile` file and the version under the `VERSIONCODE` preference. A `MockWebServer`
 * serves both paths with status codes that the tests change between phases. When the stored
 * version matches, the network is off, or either download fails, the cached file fills the map
 * instead, and the tests tell these cases apart by the server's request count.
 */
package com.lanberio.modulecommon;

import android.app.ActivityManager;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import okhttp3.OkHttpClient;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DBYHelperTest extends ClassRoomTestBase {
    /**
     * `LOG` appears in both sections, so the expected value `android` shows that `android-native`
     * wins. `PPT_SLIDE_URL_MAIN` comes only from `common`.
     */
    private static final String CONFIG = "{\"common\":{\"PPT_SLIDE_URL_MAIN\":\"http://slides.test/\",\"LOG\":\"common\"},"
            + "\"android-native\":{\"LOG\":\"android\"}}";
    private final MockWebServer server = new MockWebServer();
    /**
     * These fields are `volatile` because the dispatcher reads them on the server's threads while
     * the test thread changes them.
     */
    private volatile int versionStatus = 200, configStatus = 200;

    @Before
    public void serveConfig() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path ending in `version.txt` gets body `7\n` with `versionStatus`; every
                // other path gets `CONFIG` with `configStatus`.
                boolean version = request.getPath().endsWith("version.txt");
                return new MockResponse().setResponseCode(version ? versionStatus : configStatus).setBody(version ? "7\n" : CONFIG);
            }
        });
        // The module's own init asked the closed port; it has given up before the test begins.
        OkHttpClient client = ReflectionHelpers.getField(OkhttpUtils.getInstance(), "mOkHttpClient");
        waitUntil(() -> client.dispatcher().runningCallsCount() == 0);
        // The server starts only after the earlier calls have drained, so none of them lands here
        // and skews `getRequestCount`.
        server.start();
        // `server.url("/clientconf/")` ends in a slash, which the request paths asserted below
        // depend on.
        Constants.CLIENT_CONFIG = server.url("/clientconf/").toString();
        // `urlmap` is static and would otherwise carry keys from earlier tests into the waits.
        Constants.urlmap.clear();
    }

    @After
    public void stopServer() throws Exception {
        server.shutdown();
    }

    @Test
    public void initLoadsTheVersionedConfigIntoTheUrlMapAndCachesIt() throws Exception {
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // `3L << 30` is 3,221,225,472 bytes (3 GiB), and `getMemUsed` is expected to report
        // exactly this available-memory figure.
        memory.availMem = 3L << 30;
        shadowOf((ActivityManager) host.context.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ReactHost.Outcome init = host.promise("initLiveManager");
        module.initLiveManager(init);
        assertTrue(((ReadableMap) init.value).getBoolean("result"));
        // The promise resolves before the download finishes, so the test waits for the cache file
        // to appear.
        waitUntil(() -> new File(host.context.getFilesDir(), "verconfigfile").exists());
        // The code appends `/version.txt` to a base that already ends in a slash, which gives the
        // double slash.
        assertEquals("/clientconf//version.txt", server.takeRequest().getPath());
        // The body `7\n` is trimmed to `7` before it names the config file.
        assertEquals("/clientconf/7.json", server.takeRequest().getPath());
        assertEquals("http://slides.test/", Constants.urlmap.get("PPT_SLIDE_URL_MAIN"));
        assertEquals("android", Constants.urlmap.get("LOG"));
        assertEquals(CONFIG, FileUtil.readFile(host.context, "verconfigfile"));
        assertEquals("7", PreferencesUtils.getString(host.context, "VERSIONCODE"));
        assertEquals(3L << 30, DBYHelper.getInstance().getMemUsed());

        ReactHost.Outcome version = host.promise("getVersionInfo");
        module.getVersionInfo(version);
        String userAgent = ((ReadableMap) version.value).getString("versionInfo");
        assertEquals(OkhttpUtils.getUserAgent(), userAgent);
        assertTrue(userAgent.startsWith("AppPackage/" + host.context.getPackageName() + ";"));
    }

    @Test
    public void theCachedConfigServesAnUnchangedVersionAndAnOfflineStart() throws Exception {
        // This seeds a cache whose stored version equals the server's `7`.
        FileUtil.writeFile(host.context, "verconfigfile", CONFIG);
        PreferencesUtils.putString(host.context, "VERSIONCODE", "7");
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "android".equals(Constants.urlmap.get("LOG")));
        // Only the version check is sent, because a matching version serves the cached file
        // without downloading it again.
        assertEquals(1, server.getRequestCount());

        Constants.urlmap.clear();
        ConnectivityManager connectivity = (ConnectivityManager) host.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network no request is made: the count stays at 1 and the map still fills
        // from the cache.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "http://slides.test/".equals(Constants.urlmap.get("PPT_SLIDE_URL_MAIN")));
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedDownloadKeepsTheStoredVersionAndTheCachedConfigServes() throws Exception {
        FileUtil.writeFile(host.context, "verconfigfile", CONFIG);
        // A stored version of `6` differs from the server's `7`, so a download is attempted, and
        // it then gets a 404.
        PreferencesUtils.putString(host.context, "VERSIONCODE", "6");
        configStatus = 404;
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "android".equals(Constants.urlmap.get("LOG")));
        // Two requests are made: the version check and the failed config fetch. `VERSIONCODE`
        // stays `6`, so a later start will try again.
        assertEquals(2, server.getRequestCount());
        assertEquals("6", PreferencesUtils.getString(host.context, "VERSIONCODE"));

        Constants.urlmap.clear();
        // When the version check itself fails, only that one request is added and the cached file
        // fills the map.
        versionStatus = 500;
        module.initLiveManager(host.promise("initLiveManager"));
        waitUntil(() -> "android".equals(Constants.urlmap.get("LOG")));
        assertEquals(3, server.getRequestCount());
    }

    @Test
    public void aConfigWithoutItsAndroidSectionCopiesNothing() {
        // Only the `common` section is present, and without an `android-native` section nothing
        // reaches `urlmap`.
        JsonUtils.paseurlfromjson("{\"common\":{\"PPT_SLIDE_URL_MAIN\":\"http://slides.test/\"}}");
        assertFalse(Constants.urlmap.containsKey("PPT_SLIDE_URL_MAIN"));
    }
}
