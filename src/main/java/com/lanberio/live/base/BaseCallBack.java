/*
 * Receives the events that BasePlayer relays from the live SDK, which include chat batches,
 * presentation setup, slide changes and scrolling, drawn lines and text, clearing, kick-off and
 * status codes. BasePlayer calls each of these only while its static listener is non-null.
 */
package com.lanberio.live.base;

import com.lanberio.modulecommon.bean.ChatBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.bean.DrawTextBean;
import com.lanberio.modulecommon.bean.PPTInfo;

import java.util.ArrayList;

public interface BaseCallBack {

    /**
     * 其他客户端发送的消息
     */
    void otherMessage(ArrayList<ChatBean> msgData);

    /**
     * PPT生成的消息
     * @param pptInfo
     */
    void initPresentation(final PPTInfo pptInfo);

    void pushAudioById(String pushuid);

    void destoryAudioByUid(String delUid);

    void pushVideoByUid(String puid);

    void destoryVideoByUid(String delUid);

    /**
     * BasePlayer passes its own mUid here, not the uid of another client.
     */
    void kickoff(String uid);

    /**
     * 根据不同的状态码显示不同的UI
     * @param statusCode
     */
    void statusCode(int statusCode);

    /**
     * 划线的数据
     */
    void drawLine(int color, ArrayList<DrawPointBean> pointBeens);

    /**
     * PPT滑动
     */
    void presentationSlideScroll(double page);

    /**
     * ppt页面切换
     */
    void presentationSlideChanged(int slideNum);

    /**
     * ppt画文字
     */
    void presentationDrawText(DrawTextBean drawTextBean);

    /**
     * ppt清理
     */
    void presentationClean();
}
