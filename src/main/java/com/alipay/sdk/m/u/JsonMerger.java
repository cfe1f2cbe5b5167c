/*
 * Combines two JSON objects into a new object and modifies neither input. Keys from postData are
 * copied first, then keys from dynamicInfoData, so for a duplicate key the second object's value
 * wins.
 */
package com.alipay.sdk.m.u;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json合并工具
 *
 */
public class JsonMerger {

    public static JSONObject merge(JSONObject postData, JSONObject dynamicInfoData) {

        JSONObject ret = new JSONObject();
        try {
            for (JSONObject jsonObj : new JSONObject[]{postData, dynamicInfoData}) {
                // Skips a null argument, so two nulls yield an empty object.
                if (jsonObj != null) {
                    Iterator<String> keys = jsonObj.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        ret.put(key, jsonObj.get(key));
                    }
                }
            }
            return ret;

        } catch (JSONException e) {
            // After logging, the object filled so far is returned rather than null.
            LogUtil.log(e);
        }
        return ret;
    }
}
