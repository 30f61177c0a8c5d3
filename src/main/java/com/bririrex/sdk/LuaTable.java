package com.bririrex.sdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A result for the script: its keys and values, handed over as the text of one JSON object,
 * for example {"code":0,"msg":"登录成功"}.
 */
public class LuaTable {
    private final JSONObject json = new JSONObject();

    public void add(String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            // put throws only for a NaN or infinite number.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
