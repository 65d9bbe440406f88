/*
 * Callback contract that hands a listener a published list of drawing points.
 */
package com.lanberio.modulecommon.callback;

import com.lanberio.modulecommon.bean.DrawPointBean;

import java.util.ArrayList;

public interface ClientCallback {
    void publicDrawLineMsg(ArrayList<DrawPointBean> msg);
}
