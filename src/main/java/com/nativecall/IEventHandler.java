/*
 * Contract that Event's dispatch relies on: isTriggered picks the handler, and dispatchEvent
 * returns the text that Unity gets back.
 */
package com.nativecall;

import org.json.JSONObject;

public interface IEventHandler {
    boolean isTriggered(String eventId);

    String dispatchEvent(String eventId, JSONObject jsonObject);
}
