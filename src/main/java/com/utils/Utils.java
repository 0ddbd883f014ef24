/*
 * Reads the "result" field from a server reply, giving "" for a non-JSON reply or a missing field,
 * so callers can compare against "ok" without null checks.
 */
package com.utils;

import org.json.JSONException;
import org.json.JSONObject;

public class Utils {

    /**
     * 服务端应答中的结果字段，成功时为"ok"；应答不是JSON时返回空串
     */
    public static String findResult(String response) {
        try {
            return new JSONObject(response).optString("result", "");
        } catch (JSONException e) {
            return "";
        }
    }
}
