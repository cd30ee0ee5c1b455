/*
 * A demonstration rather than a check: it asserts nothing and prints what Unity receives after a
 * rewarded video loads, and what the app-id query returns.
 */
package com.tallator;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.nativecall.Event;
import com.nativecall.EventID;
import com.tallator.future.KSSDK.KSRewardVideo;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app under Robolectric and plays Unity's part once: mvn -q test -Dtest=UnityExample */
@RunWith(RobolectricTestRunner.class)
public class UnityExample {

    @Test
    public void run() {
        Robolectric.setupActivity(MainActivity.class);
        // The reward is sent only when the queued ad answer runs, so the looper is idled before
        // anything is printed.
        KSRewardVideo.Instance.load("3001");
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Unity received: " + UnityPlayer.sent);
        System.out.println(EventID.EVENT_GET_WX_APPID + " answers: " + Event.DispatchEvent(EventID.EVENT_GET_WX_APPID, ""));
    }
}
