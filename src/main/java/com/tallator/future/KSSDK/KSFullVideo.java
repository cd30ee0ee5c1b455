/*
 * Requests a full-screen video ad for a numeric placement and plays it as soon as it loads. load
 * stores the first returned ad in mFullScreenVideoAd and calls show. show attaches a listener
 * whose callbacks only log, then starts playback if the stored ad is still enabled, and shows a
 * toast if it is not. show can also be called on its own, and it checks the stored ad again each
 * time.
 */
package com.tallator.future.KSSDK;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tallator.utils.TToast;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.List;

public class KSFullVideo {
    private static final String TAG = "KSFullVideo";
    public static KSFullVideo Instance;
    private KsFullScreenVideoAd mFullScreenVideoAd;
    private Activity mActivity;

    public KSFullVideo(Activity activity){
        Instance = this;
        mActivity = activity;
    }

    public void load(String posIdStr){
        // Long.parseLong throws NumberFormatException for null or non-numeric text before any
        // request is made.
        long posId = Long.parseLong(posIdStr);
        AdScene scene = new AdScene(posId);
        KsAdSDK.getAdManager().loadFullScreenVideoAd(scene, new IAdRequestManager.FullScreenVideoAdListener(){

            @Override
            public void onError(int i, String s) {
                Log.i(TAG,"全屏视频广告请求失败" + i + s);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                // Only the first ad is kept, and a null or empty list leaves the previously stored
                // ad in place.
                if (list != null && list.size() > 0){
                    mFullScreenVideoAd = list.get(0);
                    show();
                }
            }
        });
    }

    public void show(){
        // Both cases fall to the toast: no ad has been stored yet, or the stored ad reports
        // isAdEnable as false.
        if (mFullScreenVideoAd != null && mFullScreenVideoAd.isAdEnable()){
            // A new listener object is set on every show call.
            mFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    Log.i(TAG, "全屏视频广告点击");
                }
                @Override
                public void onPageDismiss() {
                    Log.i(TAG, "全屏视频广告关闭");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    Log.i(TAG, "全屏视频广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    Log.i(TAG, "全屏视频广告播放完成");
                }


                @Override
                public void onVideoPlayStart() {
                    Log.i(TAG, "全屏视频广告播放开始");
                }

                @Override
                public void onSkippedVideo() {
                    Log.i(TAG, "全屏视频广告播放跳过");
                }
            });
            mFullScreenVideoAd.showFullScreenVideoAd(mActivity, null);
        } else {
            TToast.showToast("暂无可用全屏视频广告，请等待缓存加载或者重新刷新");
        }
    }
}
