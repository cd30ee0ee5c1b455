// Stand-in for TalkingData's game analytics (an analytics service, not here): a stable device id, and a
// record of the events sent.
package com.tendcloud.tenddata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class TalkingDataGA {
    /** Each event sent, as its id and data. */
    public static final List<String> events = new CopyOnWriteArrayList<>();

    /** An id made once for the device and kept. */
    public static String getDeviceId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("talkingdata", Context.MODE_PRIVATE);
        String id = prefs.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("device_id", id).apply();
        }
        return id;
    }

    /**
     * Nothing reaches TalkingData here; the event only joins the local list.
     */
    public static void onEvent(String eventId, Map<String, Object> eventData) {
        events.add(eventId + " " + eventData);
    }
}
