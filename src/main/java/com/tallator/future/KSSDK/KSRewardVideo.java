/*
 * Requests a reward video for a numeric placement, plays it on load and reports a finished
 * playback outward. load stores the first returned ad and calls show, which sets the listener and
 * plays the ad if it is enabled, or shows a toast if not. The end of playback sends a JSON event
 * through UnityInterface and a TalkingDataAPI event. The other callbacks only log, and a click
 * also shows a toast.
 */
package com.tallator.future.KSSDK;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tallator.utils.TToast;
import com.tallator.utils.TalkingDataAPI;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;
import com.nativecall.Event;
import com.nativecall.UnityInterface;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KSRewardVideo {
    private static final String TAG = "KSRewardVideo";
    private String lastRewardAppId = "";
    public static KSRewardVideo Instance;

    private KsRewardVideoAd mRewardVideoAd;
    private Activity mActivity;

    public KSRewardVideo(Activity activity){
        Instance = this;
        mActivity = activity;
    }

    public void load(String posIdStr){
        // Non-numeric or null text makes Long.parseLong throw before any request is sent.
        long posId = Long.parseLong(posIdStr);
        AdScene scene = new AdScene(posId);
        KsAdSDK.getAdManager().loadRewardVideoAd(scene,new IAdRequestManager.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                // Here a failed request reaches the user as a toast, while the banner and
                // full-screen loaders only log.
                TToast.showToast("请求失败" + i + s);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                // Only the first ad is kept, and a null or empty list leaves the earlier stored ad
                // in place.
                if (list != null && list.size() > 0){
                    mRewardVideoAd = list.get(0);
                    show();
                }
            }
        });
    }

    public void show(){
        // An ad that was never loaded, or one whose isAdEnable returns false, goes to the toast
        // branch instead of playing.
        if (mRewardVideoAd != null && mRewardVideoAd.isAdEnable()){
            mRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    TToast.showToast("激励视频广告点击");
                    Log.i(TAG, "激励视频广告点击");
                }

                @Override
                public void onPageDismiss() {
                    Log.i(TAG, "激励视频广告关闭");
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    Log.i(TAG, "激励视频广告播放出错");
                }

                @Override
                public void onVideoPlayEnd() {
                    Log.i(TAG, "激励视频广告播放完成");
                    // Notify Unity that the reward video finished
                    Map<String, Object> params = new HashMap<>();
                    // ret is set to 1, the only value this class ever sends, and it goes out with
                    // the EVENT_ID_REWARD_KS event name.
                    params.put("ret", 1);
                    UnityInterface.SendMessageToUnity(Event.GenerateJson("EVENT_ID_REWARD_KS", params));
                    // The analytics event counts one completed reward playback, next to the
                    // message built above.
                    TalkingDataAPI.SendEvent("EVENT_AD_REWARD_SHOW_KS_COMPLETE", 1);
                }


                @Override
                public void onVideoPlayStart() {
                    Log.i(TAG, "激励视频广告播放开始");
                }

                @Override
                public void onRewardVerify() {
                    // This callback only logs, because the reward message is sent from
                    // onVideoPlayEnd.
                    Log.i(TAG, "激励视频广告获取激励");

                }
            });
            mRewardVideoAd.showRewardVideoAd(mActivity, null);
        } else {
            TToast.showToast("暂无可用激励视频广告，请等待缓存加载或者重新刷新");
        }
    }
}
