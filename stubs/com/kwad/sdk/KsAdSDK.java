// Stand-in for Kuaishou's ad SDK (an ad service, not here): loads answer later on the main looper with one
// ad, or with an error before init or for a placement id it doesn't serve (0 or below).
package com.kwad.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.export.i.IAdRequestManager;
import com.kwad.sdk.export.i.KsFeedAd;
import com.kwad.sdk.export.i.KsFullScreenVideoAd;
import com.kwad.sdk.export.i.KsRewardVideoAd;
import com.kwad.sdk.protocol.model.AdScene;

import java.util.Collections;
import java.util.function.BiConsumer;

public class KsAdSDK {
    /** The settings of the last init; null before it. */
    public static SdkConfig config;

    /**
     * Here init only stores the config and ignores the context; the real SDK uses the context to
     * start its services.
     */
    public static void init(Context context, SdkConfig sdkConfig) {
        config = sdkConfig;
    }

    public static IAdRequestManager getAdManager() {
        return new Manager();
    }

    private static class Manager implements IAdRequestManager {
        private final Handler main = new Handler(Looper.getMainLooper());

        /** Answers later on the main looper: an error before init or for an unserved id, else the ad. */
        private void answer(final AdScene scene, final BiConsumer<Integer, String> onError, final Runnable onAd) {
            main.post(() -> {
                if (config == null) {
                    onError.accept(40001, "sdk not initialised");
                } else if (scene.posId <= 0) {
                    onError.accept(40003, "no ad for posId " + scene.posId);
                } else {
                    onAd.run();
                }
            });
        }

        @Override
        public void loadFeedAd(AdScene scene, FeedAdListener listener) {
            answer(scene, listener::onError, () -> listener.onFeedAdLoad(Collections.singletonList(new KsFeedAd())));
        }

        @Override
        public void loadFullScreenVideoAd(AdScene scene, FullScreenVideoAdListener listener) {
            answer(scene, listener::onError,
                    () -> listener.onFullScreenVideoAdLoad(Collections.singletonList(new KsFullScreenVideoAd())));
        }

        @Override
        public void loadRewardVideoAd(AdScene scene, RewardVideoAdListener listener) {
            answer(scene, listener::onError,
                    () -> listener.onRewardVideoAdLoad(Collections.singletonList(new KsRewardVideoAd())));
        }
    }
}
