/*
 * Pushes a message, such as a GenerateJson envelope, to Unity's receiving object with
 * UnityPlayer.UnitySendMessage. The call returns nothing, so any reply comes back through
 * Event.DispatchEvent.
 */
package com.nativecall;

import com.unity3d.player.UnityPlayer;

public class UnityInterface {
    /** The Unity game object and its method that receive the native side's events. */
    private static final String GAME_OBJECT = "NativeCall";
    private static final String METHOD = "OnNativeMessage";

    public static void SendMessageToUnity(String json) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, METHOD, json);
    }
}
