/*
 * Reports an event to TalkingData with one number in a map under "value"; AdsTest records one such
 * call as "EVENT_AD_REWARD_SHOW_KS_COMPLETE {value=1}".
 */
package com.tallator.utils;

import com.tendcloud.tenddata.TalkingDataGA;

import java.util.HashMap;
import java.util.Map;

public class TalkingDataAPI {

    public static void SendEvent(String eventId, int value) {
        Map<String, Object> data = new HashMap<>();
        data.put("value", value);
        TalkingDataGA.onEvent(eventId, data);
    }
}
