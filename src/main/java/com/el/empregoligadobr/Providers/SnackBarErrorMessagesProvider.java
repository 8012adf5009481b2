/*
 * Turns an error string into text for the user and shows it in a long Snackbar on the given view.
 * Known DefaultErrors keys map to string resources in getText. Anything else goes to
 * serverMessages, which walks a JSON error body depth-first and joins every string it finds with
 * newlines. Text that is not JSON, fails to parse, or holds no strings is shown unchanged.
 */
package com.el.empregoligadobr.Providers;

import android.view.View;

import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Constants.DefaultErrors;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Iterator;

/**
 * Shows an error in a long Snackbar. The keys of DefaultErrors get their own text; the errors a server
 * returns as JSON ({"field": ["message", ...]}) show as their messages, one a line; other text as it is.
 */
public class SnackBarErrorMessagesProvider {

    public static void showMessage(View view, String message) {
        // Also guards the switch below, since switching on a null String throws
        // NullPointerException.
        if (view == null || message == null) return;
        Snackbar.make(view, getText(view, message), Snackbar.LENGTH_LONG).show();
    }

    private static String getText(View view, String message) {
        int resId;
        // A String switch compares with equals, so a key must match exactly, case included.
        switch (message) {
            case DefaultErrors.APPLY_JOB:
                resId = R.string.error_message_apply_job;
                break;
            case DefaultErrors.APPLY_SAME_JOB:
                resId = R.string.error_message_apply_same_job;
                break;
            case DefaultErrors.SCHEDULING:
                resId = R.string.error_message_scheduling;
                break;
            case DefaultErrors.SCHEDULE_SAME_DATE:
                resId = R.string.error_message_schedule_same_date;
                break;
            case DefaultErrors.CREATE_CANDIDATE:
                resId = R.string.error_message_create_candidate;
                break;
            case DefaultErrors.UPDATE_CANDIDATE:
                resId = R.string.error_message_update_candidate;
                break;
            case DefaultErrors.SOCKET_TIMEOUT:
                resId = R.string.error_message_socket_timeout;
                break;
            case DefaultErrors.ACCEPT_TERMS:
                resId = R.string.error_message_accept_terms;
                break;
            // Any other text skips the resource lookup and goes to the JSON path.
            default:
                return serverMessages(message);
        }
        return view.getContext().getString(resId);
    }

    private static String serverMessages(String message) {
        // Only text opening with { or [ is tried as JSON; plain text such as "Timeout" comes back
        // as it is.
        if (!message.startsWith("{") && !message.startsWith("[")) return message;
        try {
            StringBuilder text = new StringBuilder();
            // nextValue reads only the first JSON value, so text after it is ignored.
            addMessages(new JSONTokener(message).nextValue(), text);
            // A body with no string leaves, such as {"code": 5}, falls back to the raw text.
            return text.length() > 0 ? text.toString() : message;
        } catch (JSONException e) {
            return message;
        }
    }

    /**
     * Recurses through objects and arrays and appends only String leaves, dropping numbers and
     * booleans. For example, {"email":["invalid","taken"]} gives "invalid\ntaken".
     */
    private static void addMessages(Object errors, StringBuilder text) throws JSONException {
        if (errors instanceof JSONObject) {
            for (Iterator<String> keys = ((JSONObject) errors).keys(); keys.hasNext(); )
                addMessages(((JSONObject) errors).get(keys.next()), text);
        } else if (errors instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) errors).length(); i++)
                addMessages(((JSONArray) errors).get(i), text);
        } else if (errors instanceof String) {
            // Adds a newline before every message except the first.
            text.append(text.length() > 0 ? "\n" : "").append(errors);
        }
    }
}
