/*
 * Exposes LiveManager's DuobeiNativeViewNew view to JavaScript as RCTPPTView and maps four props
 * onto it. width, height and drawable go straight to the view's js setters. colorJson is packed
 * into a single ARGB int that is stored on LiveManager.
 */
package com.lanberio.modulereact.viewmanager;

import android.graphics.Color;

import com.lanberio.modulecommon.view.PPTDraw.DuobeiNativeViewNew;
import com.lanberio.modulereact.datamanager.LiveManager;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class PPTViewManager extends SimpleViewManager<DuobeiNativeViewNew> {
    @Override
    protected DuobeiNativeViewNew createViewInstance(ThemedReactContext reactContext) {
        return LiveManager.getInstance().getPPTView(reactContext);
    }

    @Override
    public String getName() {
        return "RCTPPTView";
    }

    /**
     * Width and height arrive as JavaScript numbers, so they come in as double and are passed on
     * unchanged.
     */
    @ReactProp(name = "width")
    public void setWidth(DuobeiNativeViewNew view, double width) {
        view.setJsWidth(width);
    }

    @ReactProp(name = "height")
    public void setHeight(DuobeiNativeViewNew view, double height) {
        view.setJsHeight(height);
    }

    @ReactProp(name = "drawable")
    public void setDrawable(DuobeiNativeViewNew view, boolean drawable) {
        view.setJsCanDraw(drawable);
    }

    /**
     * Expects a map with integer keys a, r, g and b, each from 0 to 255; ReadableMap.getInt throws
     * if a key is missing. For example, a=255, r=255, g=0, b=0 packs to 0xFFFF0000, opaque red.
     * The color goes to LiveManager, and the view argument is not touched.
     */
    @ReactProp(name = "colorJson")
    public void setColorJson(DuobeiNativeViewNew view, ReadableMap colorJson) {
        int numa = colorJson.getInt("a");
        int numr = colorJson.getInt("r");
        int numg = colorJson.getInt("g");
        int numb = colorJson.getInt("b");
        int color = Color.argb(numa, numr, numg, numb);
        LiveManager.getInstance().setStudentColor(color);
    }
}
