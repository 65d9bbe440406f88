/*
 * Exposes LiveManager's remote video view to JavaScript as RCTRemoteView. The view is built by
 * LiveManager from the themed context, and its userId prop passes the view and the id on to
 * LiveManager.setVideo.
 */
package com.lanberio.modulereact.viewmanager;

import com.lanberio.modulecommon.view.RemoteView;
import com.lanberio.modulereact.datamanager.LiveManager;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class RemoteViewManager extends SimpleViewManager<RemoteView> {

    private ThemedReactContext reactContext;

    @Override
    protected RemoteView createViewInstance(ThemedReactContext reactContext) {
        return LiveManager.getInstance().getRemoteView(reactContext);
    }

    @Override
    public String getName() {
        return "RCTRemoteView";
    }

    /**
     * Runs each time JavaScript sets or changes userId; a removed prop arrives as null and is
     * forwarded as it is.
     */
    @ReactProp(name = "userId")
    public void setUserId(RemoteView view, String id) {
        LiveManager.getInstance().setVideo(view, id);
    }
}
