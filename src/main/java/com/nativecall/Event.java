/*
 * Carries calls from Unity to the native handlers, and builds the messages that go the other way.
 * AddHandler fills a static list that DispatchEvent reads in registration order. GenerateJson
 * wraps an id and its data in the {"eventId":…,"data":…} form that the tests parse.
 */
package com.nativecall;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The hub between Unity and the native handlers: Unity dispatches events, handlers answer. */
public class Event {
    private static final String TAG = "Event";
    /**
     * A handler added twice stays in the list twice, but dispatch still stops at the first match.
     */
    private static final List<IEventHandler> handlers = new ArrayList<>();

    public static void AddHandler(IEventHandler handler) {
        handlers.add(handler);
    }

    /** Called by Unity: the first handler triggered by the event answers it; "" when none is. */
    public static String DispatchEvent(String eventId, String json) {
        for (IEventHandler handler : handlers) {
            if (handler.isTriggered(eventId)) {
                try {
                    // A null or empty payload becomes {}, so handlers always get an object. For
                    // example, DispatchEvent(EVENT_GET_WX_APPID, "") reaches its handler with an
                    // empty JSONObject.
                    return handler.dispatchEvent(eventId, new JSONObject(json == null || json.isEmpty() ? "{}" : json));
                } catch (JSONException e) {
                    Log.e(TAG, "bad json for " + eventId + ": " + json, e);
                    // Malformed JSON ends the dispatch with "" and tries no later handler.
                    return "";
                }
            }
        }
        return "";
    }

    public static String GenerateJson(String eventId, Map<String, Object> data) {
        return GenerateJson(eventId, new JSONObject(data));
    }

    public static String GenerateJson(String eventId, JSONObject data) {
        JSONObject object = new JSONObject();
        try {
            object.put("eventId", eventId);
            object.put("data", data);
        } catch (JSONException e) {
            Log.e(TAG, "GenerateJson " + eventId, e);
        }
        return object.toString();
    }
}
