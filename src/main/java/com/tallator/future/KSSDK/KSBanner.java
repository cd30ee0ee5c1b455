/*
 * Loads a feed ad for a numeric placement and shows the view of the first returned ad as the only
 * child of a caller-supplied container. hide empties that container on the UI thread, and each
 * load sends a fresh request.
 */
package com.tallator.future.KSSDK;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.ViewGroup;

import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public class KSBanner {
    public static KSBanner Instance;
    private final static String TAG = KSFullVideo.class.getSimpleName();
    Activity mActivity;
    String mPosId;
    ViewGroup mBannerContainer;

    public KSBanner(Activity activity,ViewGroup viewGroup){
        Instance = this;
        mActivity = activity;
        mBannerContainer = viewGroup;
    }

    public void load(String posIdStr){
        // The placement id arrives as text, so "123" becomes 123L, while null or non-numeric text
        // makes Long.parseLong throw NumberFormatException.
        long posId = Long.parseLong(posIdStr);
        AdScene scene = new AdScene(posId);
        KsAdSDK.getAdManager().loadFeedAd(scene,new IAdRequestManager.FeedAdListener(){

            @Override
            public void onError(int i, String s) {
                Log.i(TAG,"广告数据请求失败" + i + s);
            }

            @Override
            public void onFeedAdLoad(@Nullable List<KsFeedAd> list) {
                // A null or empty result returns early and leaves whatever the container already
                // shows.
                if (list == null || list.isEmpty()){
                    return;
                }
                KsFeedAd ksFeedAd = list.get(0);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first means repeated loads show a single ad view instead of
                        // stacking views.
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(ksFeedAd.getFeedView(mActivity));
                    }
                });

            }
        });
    }

    public void hide(){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.removeAllViews();
            }
        });
    }
}
