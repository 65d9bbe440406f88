/*
 * Converts raw room data into usable forms. Chat records become ChatBean lists, vote counts under
 * numbered keys become lettered totals, and drawing points become a flat coordinate array unless
 * the room policy denies drawing. checkSendAV returns true only for role codes 1 and 2.
 */
package com.lanberio.modulecommon.utils;

import com.lanberio.modulecommon.bean.ChatBean;
import com.lanberio.modulecommon.bean.DrawPointBean;
import com.lanberio.modulecommon.event.RoomPolicyConfig;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerUtils {

    /*==================消息=============*/

    public static ArrayList<ChatBean> getChatBeanArray(
            ArrayList<HashMap<String, byte[]>> chatlist) {
        // Any failure ends the loop: a missing key (new String on null throws), a role that is not
        // an integer, or a bad timestamp. The beans built before the failure are still returned.
        ArrayList<ChatBean> result = new ArrayList<>();
        try {
            for (HashMap<String, byte[]> oldchatbean : chatlist) {
                String username = new String(oldchatbean.get("username"), "utf-8");
                // The role is decoded with the platform default charset, unlike the other fields,
                // which use UTF-8.
                String role_ = new String(oldchatbean.get("role"));
                int role = Integer.parseInt(role_);
                String msg_ = new String(oldchatbean.get("msg"), "utf-8");
                // URL-decoded after UTF-8 decoding, so both "a%20b" and "a+b" become "a b".
                String msg = URLDecoder.decode(msg_, "UTF-8");
                String timestamp_ = new String(oldchatbean.get("timestamp"), "utf-8");
                // Parsed as a double and then truncated, so "12.9" gives 12.
                long timestamp = java.lang.Double.valueOf(timestamp_).longValue();
                String uid = new String(oldchatbean.get("uid"), "utf-8");
                ChatBean newchatbean = new ChatBean(username, uid, role, msg, timestamp, false);
                result.add(newchatbean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /*==================消息=============*/

    /*=================投票===================*/

    /**
     * 比较已经发送过的投票和新的投票，并聚合投票
     *
     * @param VoteModel   新发布的投票内容
     * @param VoteModelCh 已经发布过的投票内容
     * @return JSONObject   合并后的投票内容
     */
    public static JSONObject processVoteInfo(JSONObject VoteModel,
                                             JSONObject VoteModelCh) {
        // Keys "0" to "4" of both objects are summed into "A" to "E", and absent keys count as 0.
        // Old {"0":3,"1":1} plus new {"0":2} gives A=5, B=1, C=0, D=0, E=0. A null VoteModel
        // returns an empty object.
        JSONObject modelall = new JSONObject();
        if (VoteModel != null) {
            if (VoteModelCh == null) {
                VoteModelCh = new JSONObject();
            }
            try {
                int voteA_nu = VoteModelCh.optInt("0") + VoteModel.optInt("0");
                modelall.put("A", voteA_nu);

                int voteB_nu = VoteModelCh.optInt("1") + VoteModel.optInt("1");
                modelall.put("B", voteB_nu);

                int voteC_nu = VoteModelCh.optInt("2") + VoteModel.optInt("2");
                modelall.put("C", voteC_nu);

                int voteD_nu = VoteModelCh.optInt("3") + VoteModel.optInt("3");
                modelall.put("D", voteD_nu);

                int voteE_nu = VoteModelCh.optInt("4") + VoteModel.optInt("4");
                modelall.put("E", voteE_nu);

            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
        return modelall;
    }
    /*=================投票===================*/


    /*点数转换为线*/
    public static float[] changeLine(ArrayList<DrawPointBean> drawBoardPointArray) {

        // configMap is read on every call, so a policy change takes effect at the next conversion.
        String denyDraw = RoomPolicyConfig.configMap.get("denyDraw");

        // 房间策略禁止画笔时不转换
        if (("true").equals(denyDraw)) {
            return null;
        }
        if (drawBoardPointArray != null) {
            // Points are stored as x,y pairs in list order, so (1,2),(3,4) become [1,2,3,4]; an
            // empty list gives an empty array.
            float[] result = new float[drawBoardPointArray.size() * 2];
            int pointCount = drawBoardPointArray.size();
            for (int i = 0; i < pointCount; i++) {
                result[i * 2] = drawBoardPointArray.get(i).drawX;
                result[i * 2 + 1] = drawBoardPointArray.get(i).drawY;
            }
            return result;
        } else {
            return null;
        }

    }


    public static boolean checkSendAV(int userRole) {
        return (userRole == 1 || userRole == 2);
    }
}
