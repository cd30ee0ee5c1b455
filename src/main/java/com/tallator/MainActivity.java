/*
 * Extends Unity's activity: once Unity's view exists, it starts the ad and analytics SDKs and
 * constructs each ad and WeChat class once with this activity. The two banner classes each get a
 * container laid over Unity's view, GDT at the bottom and KS at the top. Tuia's start in onCreate
 * is paired with its teardown in onDestroy.
 */
package com.tallator;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tallator.future.GDTSDK.GDTBanner;
import com.tallator.future.KSSDK.KSBanner;
import com.tallator.future.KSSDK.KSFullVideo;
import com.tallator.future.KSSDK.KSRewardVideo;
import com.tallator.future.KSSDK.KSSDK;
import com.tallator.future.TuiaSDK.TuiaSDK;
import com.tallator.wxapi.WeChatAPI;
import com.unity3d.player.UnityPlayerActivity;

/** The launcher: starts the SDKs and creates the classes that Unity reaches through their statics. */
public class MainActivity extends UnityPlayerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first, as Android requires; it also builds Unity's view, which the
        // containers added below lie over.
        super.onCreate(savedInstanceState);
        KSSDK.initSDK(getApplication());
        // TuiaSDK gets the application before OnCreate gets the activity.
        TuiaSDK.Init(getApplication());
        TuiaSDK.OnCreate(this);

        new GDTBanner(this, addBannerContainer(Gravity.BOTTOM));
        new KSBanner(this, addBannerContainer(Gravity.TOP));
        new KSFullVideo(this);
        new KSRewardVideo(this);
        new WeChatAPI(this).Register();
    }

    /** A banner container laid over Unity's view. */
    private ViewGroup addBannerContainer(int gravity) {
        FrameLayout container = new FrameLayout(this);
        // MATCH_PARENT width with WRAP_CONTENT height and the gravity pin the container to the top
        // or bottom edge, as tall as its banner.
        addContentView(container, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return container;
    }

    @Override
    protected void onDestroy() {
        // Tuia is told before super.onDestroy; AdsTest shows that ShowCenter starts no page after
        // this.
        TuiaSDK.onDestroy();
        super.onDestroy();
    }
}
