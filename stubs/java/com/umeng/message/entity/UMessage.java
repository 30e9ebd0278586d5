/*
 * Stand-in for Umeng push's com.umeng.message.entity.UMessage (not served on Maven Central): a pushed
 * message parsed from its JSON, {"msg_id":..,"display_type":"custom","body":{"custom":"<text>",..}};
 * custom is the app's own payload.
 */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

    public String custom;

    public UMessage(JSONObject json) throws JSONException {
        custom = json.getJSONObject("body").optString("custom");
    }
}
