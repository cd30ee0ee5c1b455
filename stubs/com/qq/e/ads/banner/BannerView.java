// Stand-in for GDT's ad SDK (an ad service, not here): a banner view that answers its load later on the
// main looper, with an ad for a placement id, or no ad for an empty one.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final String posId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AbstractBannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.posId = posId;
    }

    /**
     * Ignored here, unlike GDT's SDK, which uses it to set how often the banner changes ad.
     */
    public void setRefresh(int seconds) {
    }

    public void setADListener(AbstractBannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onNoAD(new AdError(5004, "no ad for this placement"));
                } else {
                    listener.onADReceiv();
                }
            }
        });
    }

    /** Drops any answer still to come. */
    public void destroy() {
        main.removeCallbacksAndMessages(null);
    }
}
