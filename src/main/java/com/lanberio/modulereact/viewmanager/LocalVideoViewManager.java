/*
 * Exposes LiveManager's local video view to JavaScript as RCTLocalVideoView, with no props.
 */
package com.lanberio.modulereact.viewmanager;

import com.lanberio.modulecommon.view.LocalVideoView;
import com.lanberio.modulereact.datamanager.LiveManager;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;

public class LocalVideoViewManager extends SimpleViewManager<LocalVideoView> {


    @Override
    protected LocalVideoView createViewInstance(ThemedReactContext reactContext) {
        // Takes the view from the LiveManager singleton instead of constructing one, so
        // reactContext is not used here.
        return LiveManager.getInstance().getLocalVideoView();
    }

    @Override
    public String getName() {
        return "RCTLocalVideoView";
    }
}
