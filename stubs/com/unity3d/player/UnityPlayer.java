// Stand-in for Unity's player (the host engine, not here): the current activity, and a record of what
// the native side sends to Unity.
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Each message sent to Unity, in order. */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    /**
     * The game object and method are ignored here, unlike Unity, which calls them.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        sent.add(message);
    }
}
