/*
 * Posts a single "name=value" status string as a form field to the status URL, and ignores input
 * that is null, empty or has no value part.
 */
package com.lanberio.live.analysis;

import com.lanberio.modulecommon.utils.OkhttpUtils;
import com.lanberio.moduleutils.utils.Constants;

import okhttp3.FormBody;

public class CppStatusLogUtils {
    public static final String KEY = "result";
    private static FormBody formBody;

    public static void sendLog2Server(String result) {
        if (result == null)
            return;
        if (result.equals(""))
            return;
        // Example: "a=b=c" posts field a with value b, while "a=" splits into one piece because
        // trailing empty strings are dropped, so nothing is posted.
        String[] split = result.split("=");
        if (split == null)
            return;
        if (split != null && split.length >= 2) {
            // addEncoded sends both pieces as they are, so they must already be URL-encoded.
            formBody = new FormBody.Builder()
                    .addEncoded(split[0], split[1])
                    .build();
            OkhttpUtils.getInstance().post(Constants.CPP_STATUS_URL,formBody, new OkhttpUtils.DefaultResultCallback());
        }
    }
}
