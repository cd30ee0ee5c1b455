/*
 * Checks start-up. The first test clears the ad classes' statics and the KS config, runs
 * MainActivity, and expects each to be set again from the manifest's meta-data. The second test
 * blanks ks_app_id in the package info and calls KSSDK.initSDK directly, expecting init to be
 * skipped.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.KsAdSDK;
import com.nativecall.Event;
import com.nativecall.EventID;
import com.tallator.future.GDTSDK.GDTBanner;
import com.tallator.future.KSSDK.KSBanner;
import com.tallator.future.KSSDK.KSFullVideo;
import com.tallator.future.KSSDK.KSRewardVideo;
import com.tallator.future.KSSDK.KSSDK;
import com.tallator.future.TuiaSDK.TuiaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherCreatesAndStartsEverything() {
        // Values left by earlier tests in the same JVM would otherwise pass the non-null check
        // below.
        GDTBanner.Instance = null;
        KSBanner.Instance = null;
        KSFullVideo.Instance = null;
        KSRewardVideo.Instance = null;
        KsAdSDK.config = null;

        Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(GDTBanner.Instance != null && KSBanner.Instance != null
                && KSFullVideo.Instance != null && KSRewardVideo.Instance != null);
        assertEquals("500000001", KsAdSDK.config.appId);
        assertEquals("Unity Game", KsAdSDK.config.appName);
        // Answered by a handler registered during start-up, with the manifest's wx_app_id.
        assertEquals("{\"appId\":\"wx0123456789abcdef\"}", Event.DispatchEvent(EventID.EVENT_GET_WX_APPID, ""));
        assertTrue(TuiaSDK.GetImageUrl().contains("slotId=300001"));
    }

    @Test
    public void blankKsAppIdSkipsInit() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The meta-data Bundle is changed in place after start-up, so only the initSDK call below
        // sees the whitespace id.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo("com.tallator")
                .applicationInfo.metaData.putString("ks_app_id", "  ");
        // Cleared so that a skipped init leaves it null.
        KsAdSDK.config = null;

        KSSDK.initSDK(activity.getApplication());

        assertNull(KsAdSDK.config);
    }
}
