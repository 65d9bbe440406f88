/*
 * Starts the shared module against an Android Context and loads a remote client config, falling
 * back to a cached copy. initDBY stores the context, samples memory, records the package name and
 * device info, then loads the config. With a network it fetches a version file first and downloads
 * the versioned JSON only when the version differs from the one in preferences. Without a network,
 * or on a failed request, the file cached in the app's files directory is parsed.
 * setUseDBNetDomain can overwrite static values in Constants before the config URLs are built.
 */
package com.lanberio.modulecommon;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.lanberio.modulecommon.utils.CommonUtils;
import com.lanberio.modulecommon.utils.ConnectUtils;
import com.lanberio.modulecommon.utils.FileUtil;
import com.lanberio.modulecommon.utils.JsonUtils;
import com.lanberio.modulecommon.utils.LogUtils;
import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.modulecommon.utils.PreferencesUtils;
import com.lanberio.moduleutils.utils.Constants;
import com.lanberio.moduleutils.utils.DbNetConstants;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

/**
 * A single shared instance; its fields carry state across initDBY and the network callbacks.
 */
public class DBYHelper {
    /**
     * Set from MemoryInfo.availMem, so it holds the memory available when initDBY ran, in bytes.
     */
    long memUsed = 0;
    /**
     * File name under the app's files directory where the downloaded config JSON is cached for
     * offline starts.
     */
    private String configFileName = "verconfigfile";
    private boolean usedDBNetDomain = false;
    private boolean useHttpsProtocol = false;
    /**
     * Preferences key under which the version of the last successfully cached config is stored.
     */
    static final String VERSIONCODE = "VERSIONCODE";
    public Context context;
    private List<ActivityManager.RunningAppProcessInfo> runningAppProcessesList;
    /**
     * Placeholder JSON with "null" values until initDBY replaces it with CommonUtils.getDevInfo().
     */
    public static String devInfo = "{\"ua\":\"" + "null" + "\",\"mic\":\"" + "null" + "\"}";
    /**
     * Version fetched from the server; set in getVersionCode and read by getJsonFromUrl when
     * building the URL and storing the version.
     */
    private String mVersioncode;
    public static String packagename = "defalut";
    /**
     * The holder class is initialised on the first getInstance call, and the JVM makes that
     * initialisation happen once even across threads.
     */
    static class DBYHelperHolder {
        static DBYHelper instance = new DBYHelper();
    }

    public static DBYHelper getInstance() {
        return DBYHelperHolder.instance;
    }

    // 初始化
    public void initDBY(Context context) {
        initDBY(context, false);
    }

    /**
     * The context must be assigned first, because the memory sample and the config loading both
     * read it.
     */
    public void initDBY(Context context, boolean initX5) {
        this.context = context;
        getRunningAppProcessInfo();
        packagename = context.getPackageName();
        devInfo = CommonUtils.getDevInfo();
        initConfigFile();
        if(initX5) {
            initX5Core();
        }
    }

    private void initConfigFile() {
        // Online, the whole flow is asynchronous through OkhttpUtils callbacks; offline, the cache
        // is read only if the file exists.
        boolean connected= ConnectUtils.CheckNetWork(context);
        if(connected){
            getVersionCode();
        } else {
            // 无网络时读取本地缓存的配置
            String configPath = context.getFilesDir().getPath() + File.separator + configFileName;
            File file = new File(configPath);
            if (!file.exists()) {
                return;
            }else{
                // The cached file is read and parsed on a new thread, so the caller's thread does
                // not wait on file I/O.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JsonUtils.paseurlfromjson(FileUtil.readFile(context, configFileName));
                    }}).start();
            }
        }
    }

    public void initX5Core() {
    }

    /**
     * Despite its name, only the system memory info is queried here; runningAppProcessesList is
     * not filled.
     */
    public void getRunningAppProcessInfo() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        memUsed = mi.availMem;
    }

    public long getMemUsed() {
        return memUsed;
    }

    public String getDevInfo() {
        return devInfo;
    }

    public Context getContext() {
        return context;
    }

    /**
     * The flag is recorded either way, but Constants is only changed when it is true; passing
     * false later does not restore earlier values.
     */
    public void setUseDBNetDomain(boolean usedomain) {
        usedDBNetDomain = usedomain;
        if (usedomain) {
            // 用DbNetConstants中的同名字段覆盖Constants中的值
            for (Field field : DbNetConstants.class.getDeclaredFields()) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    Field myfield =Constants.class.getDeclaredField(name);
                    myfield.setAccessible(true);
                    // For static fields the object argument to get and set is ignored, so the
                    // static value is copied. Assigning to a static final field throws
                    // IllegalAccessException, which is logged.
                    myfield.set(myfield,field.get(DbNetConstants.class));
                } catch (NoSuchFieldException e) {
                    LogUtils.d("setUseDBNet NoSuchFieldException->", e.toString());
                } catch (IllegalAccessException e) {
                    LogUtils.d("setUseDBNet IllegalAccessException->", e.toString());
                }
            }
        }
    }

    /**
     * For example, version "12" gives CLIENT_CONFIG + "12.json". On success the body is parsed and
     * cached for offline starts, and only then is the version stored as current. On failure the
     * cached config, if any, is parsed instead.
     */
    private void getJsonFromUrl() {
        String url = Constants.CLIENT_CONFIG + mVersioncode + ".json";
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                final String content = response.toString();
                JsonUtils.paseurlfromjson(content);
                FileUtil.writeFile(context, configFileName, content);
                PreferencesUtils.putString(context, VERSIONCODE, mVersioncode);
            }

            @Override
            public void onFail(Exception e) {
                String cached = FileUtil.readFile(context, configFileName);
                if (cached != null) JsonUtils.paseurlfromjson(cached);
            }
        });
    }

    /**
     * Compares the remote version with the stored VERSIONCODE. If none is stored or the two
     * differ, the config of the new version is fetched, which stores the code once it has arrived.
     * If they are equal, or the version can't be fetched, the cached file is parsed instead.
     */
    private void getVersionCode() {
        String url = Constants.CLIENT_CONFIG + "/version.txt";
        OkhttpUtils.getInstance().get(url, new OkhttpUtils.ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                String version = response.toString().trim();
                mVersioncode = PreferencesUtils.getString(DBYHelper.this.context, VERSIONCODE);
                // No stored version means no config has been cached yet, so the download always
                // happens.
                if (mVersioncode == null || "".equals(mVersioncode)) {
                    mVersioncode = version;
                    Log.e("onecode==>", "" + version);
                    getJsonFromUrl();
                } else if (!mVersioncode.equals(version)) {
                    mVersioncode = version;
                    getJsonFromUrl();
                } else if (mVersioncode.equals(version)) {
                    // The same version means the cached file is current; parse errors are caught
                    // and printed so the callback does not throw.
                    try {
                        JsonUtils.paseurlfromjson(FileUtil.readFile(DBYHelper.this.context, configFileName));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                String cached = FileUtil.readFile(DBYHelper.this.context, configFileName);
                if (cached != null) JsonUtils.paseurlfromjson(cached);
            }
        });
    }

}
