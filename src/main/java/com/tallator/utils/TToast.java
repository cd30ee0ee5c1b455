/*
 * Shows a short toast from any thread, Unity's included, by posting it to the UI thread of
 * UnityPlayer.currentActivity.
 */
package com.tallator.utils;

import android.app.Activity;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

public class TToast {

    /** Shows the message on the UI thread of Unity's current activity. */
    public static void showToast(final String msg) {
        final Activity activity = UnityPlayer.currentActivity;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
