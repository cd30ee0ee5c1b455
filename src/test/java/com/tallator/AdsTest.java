/*
 * Starts MainActivity under Robolectric before each test and drives the ad classes through their
 * static Instance fields. Loads and shows complete on the main looper, so each call is followed by
 * idle() before its effect is asserted. Banners are checked in the containers the launcher added,
 * and the videos through toasts and logs. The rewarded video is checked through the lists kept in
 * UnityPlayer.sent and TalkingDataGA.events.
 */
package com.tallator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.ads.banner.BannerView;
import com.tallator.future.GDTSDK.GDTBanner;
import com.tallator.future.KSSDK.KSBanner;
import com.tallator.future.KSSDK.KSFullVideo;
import com.tallator.future.KSSDK.KSRewardVideo;
import com.tallator.future.TuiaSDK.TuiaSDK;
import com.tendcloud.tenddata.TalkingDataGA;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;

    @Before
    public void launch() {
        // setup() runs create, start and resume, so onCreate has already built the Instances and
        // the containers.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
    }

    private static void idle() {
        // Runs every task queued on the main looper, including the KS ad manager's answers posted
        // there.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The banner containers the launcher laid over Unity's view: 0 for GDT, 1 for KS. */
    private ViewGroup container(int index) {
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(index);
    }

    @Test
    public void gdtBannerShowsReusesAndHides() {
        ViewGroup box = container(0);
        GDTBanner.Instance.load("4090");
        idle();
        View banner = box.getChildAt(0);
        assertTrue(banner instanceof BannerView);

        GDTBanner.Instance.load("4090");
        idle();
        // Loading the same placement again keeps the single banner view instead of adding a second
        // one.
        assertEquals(1, box.getChildCount());
        assertSame(banner, box.getChildAt(0));

        // another placement, which has no ad, still takes the old banner down
        GDTBanner.Instance.load("");
        idle();
        assertEquals(0, box.getChildCount());

        GDTBanner.Instance.load("4090");
        idle();
        GDTBanner.Instance.hide();
        idle();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void ksBannerReplacesAndHides() {
        ViewGroup box = container(1);
        KSBanner.Instance.load("1001");
        idle();
        View first = box.getChildAt(0);

        KSBanner.Instance.load("1001");
        idle();
        assertEquals(1, box.getChildCount());
        // Unlike GDT, the KS banner puts a new view in place on every load, so the child is a
        // different object.
        assertNotSame(first, box.getChildAt(0));

        KSBanner.Instance.hide();
        idle();
        assertEquals(0, box.getChildCount());
    }

    @Test
    public void ksFullVideoNeedsALoadThenPlays() {
        // Showing before any load finds no cached ad and ends in the notice toast.
        KSFullVideo.Instance.show();
        idle();
        assertEquals("暂无可用全屏视频广告，请等待缓存加载或者重新刷新", ShadowToast.getTextOfLatestToast());

        // After a load the ad is played, and KSFullVideo logs its completion.
        KSFullVideo.Instance.load("2001");
        idle();
        assertTrue(ShadowLog.getLogsForTag("KSFullVideo").stream().anyMatch(l -> l.msg.equals("全屏视频广告播放完成")));
    }

    @Test
    public void ksRewardVideoRewardsThroughUnityOrToastsItsError() {
        // Both lists are static and keep entries from earlier tests, so they are emptied first.
        UnityPlayer.sent.clear();
        TalkingDataGA.events.clear();
        KSRewardVideo.Instance.load("3001");
        idle();
        // Placement 3001 is served, so the reward reaches Unity as an envelope with ret 1 and is
        // counted once in TalkingData.
        assertEquals(Collections.singletonList("{\"eventId\":\"EVENT_ID_REWARD_KS\",\"data\":{\"ret\":1}}"), UnityPlayer.sent);
        assertEquals(Collections.singletonList("EVENT_AD_REWARD_SHOW_KS_COMPLETE {value=1}"), TalkingDataGA.events);

        // The KS ad manager refuses a posId of 0 or below, so this load takes the error path and
        // shows a toast.
        KSRewardVideo.Instance.load("0");
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请求失败"));
    }

    @Test
    public void tuiaShowsItsAdUntilDestroyed() {
        // 300001 is also the manifest's TUIA_CUS_SLOT_ID, as UtilsTest reads it.
        assertTrue(TuiaSDK.GetImageUrl().contains("slotId=300001"));

        TuiaSDK.ShowCenter();
        // getNextStartedActivity returns the intent the activity started, here the ad page, and
        // removes it from the queue.
        Intent page = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString().contains("activity?slotId=300001"));

        // destroy runs onDestroy and so TuiaSDK.onDestroy; after that, ShowCenter starts nothing.
        controller.destroy();
        TuiaSDK.ShowCenter();
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
