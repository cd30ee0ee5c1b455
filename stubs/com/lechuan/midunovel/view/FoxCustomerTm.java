// Stand-in for Tuia's ad SDK (an ad service, not here): a custom ad that answers its load later on the
// main looper, with the ad's data after FoxSDK.init, else a failure; once destroyed it does nothing.
package com.lechuan.midunovel.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;

public class FoxCustomerTm {
    private static final String AD_HOST = "https://ads.invalid/";
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private FoxNsTmListener listener;
    private boolean destroyed;

    public FoxCustomerTm(Context context) {
        this.context = context;
    }

    public void setAdListener(FoxNsTmListener listener) {
        this.listener = listener;
    }

    public void loadAd(final int slotId, final String userId) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!FoxSDK.initialised) {
                    listener.onFailedToReceiveAd();
                    return;
                }
                String query = "?slotId=" + slotId + "&userId=" + userId;
                listener.onReceiveAd(new Gson().toJson(new FoxResponseBean.DataBean(
                        AD_HOST + "activity" + query, AD_HOST + "image.png" + query)));
            }
        });
    }

    /**
     * An empty body here, unlike Tuia's SDK, which reports the ad's exposure to its service.
     */
    public void adExposed() {
    }

    /**
     * An empty body here, unlike Tuia's SDK, which reports the ad's click to its service.
     */
    public void adClicked() {
    }

    /**
     * Opens the URL in any viewer for it, not in Tuia's own ad page.
     */
    public void openFoxActivity(String url) {
        if (!destroyed) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    public void destroy() {
        destroyed = true;
        main.removeCallbacksAndMessages(null);
    }
}
