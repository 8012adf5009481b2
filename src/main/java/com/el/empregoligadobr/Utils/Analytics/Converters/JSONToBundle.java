/*
 * Flattens a JSONObject into an Android Bundle of string values, and provides a helper that parses
 * JSON text.
 */
package com.el.empregoligadobr.Utils.Analytics.Converters;

import android.os.Bundle;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONToBundle {
    /**
     * Catches the JSONException and returns null instead of throwing when conversion fails.
     */
    public static Bundle jsonStringToBundle(JSONObject jsonObject) {
        Bundle bundle = null;
        try {
            bundle = jsonToBundle(jsonObject);

        } catch (JSONException e) {
            // conversion failed, null is returned
        }
        return bundle;
    }

    public static Bundle jsonToBundle(JSONObject json) throws JSONException {
        Bundle result = new Bundle();
        Iterator iter = json.keys();

        while (iter.hasNext()) {
            String key = iter.next().toString();
            // Android's getString coerces each value to a String, so numbers, booleans and nested
            // objects reach the Bundle in text form.
            String value = json.getString(key);
            result.putString(key, value);
        }

        return result;
    }

    public static JSONObject toJsonObject(String json) throws JSONException {
        return new JSONObject(json);
    }
}
