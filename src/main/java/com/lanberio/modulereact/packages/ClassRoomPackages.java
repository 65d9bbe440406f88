/*
 * Registers the classroom bridge with React Native. createNativeModules returns a new list holding
 * one ClassRoomModule bound to the application context. createViewManagers exposes three native
 * views, and JavaScript mounts each one by the string its getName returns.
 */
package com.lanberio.modulereact.packages;

import com.lanberio.modulereact.modules.ClassRoomModule;
import com.lanberio.modulereact.viewmanager.LocalVideoViewManager;
import com.lanberio.modulereact.viewmanager.PPTViewManager;
import com.lanberio.modulereact.viewmanager.RemoteViewManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ClassRoomPackages implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactApplicationContext) {
        List<NativeModule> list = new ArrayList<>();
        list.add(new ClassRoomModule(reactApplicationContext));
        return list;
    }

    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return null;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactApplicationContext) {
        // Arrays.asList returns a fixed-size list, so entries cannot be added to it later; React
        // Native finds each manager by its name, not by its position.
        return Arrays.<ViewManager>asList(
                new RemoteViewManager(),
                new LocalVideoViewManager(),
                new PPTViewManager());
    }
}
