/*
 * Holds the ids that handlers compare in isTriggered and that GenerateJson writes as eventId. Not
 * every id the app sends is listed: the tests also see EVENT_ID_REWARD_KS and
 * EVENT_NATIVE_MINI_OPEN_APP.
 */
package com.nativecall;

/** The ids of the events that Unity and the native side exchange; each value is its own name. */
public class EventID {
    public static final String EVENT_WX_LOGIN = "EVENT_WX_LOGIN";
    public static final String EVENT_WX_LOGIN_INFO = "EVENT_WX_LOGIN_INFO";
    public static final String EVENT_WX_IS_SETUP = "EVENT_WX_IS_SETUP";
    public static final String EVENT_GET_WX_APPID = "EVENT_GET_WX_APPID";
    public static final String EVENT_WX_APP_OPEN_MINIAPP = "EVENT_WX_APP_OPEN_MINIAPP";
    public static final String EVENT_WX_PAY = "EVENT_WX_PAY";
    public static final String EVENT_WX_APP_OPEN = "EVENT_WX_APP_OPEN";
    public static final String EVENT_WX_LOGIN_QR_CODE = "EVENT_WX_LOGIN_QR_CODE";
    public static final String EVENT_WX_QR_AUTH_CODE = "EVENT_WX_QR_AUTH_CODE";
}
