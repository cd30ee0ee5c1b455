/*
 * Shows one banner ad placement at a time inside a caller-supplied container, reusing the current
 * view while the placement id stays the same and replacing it when the id changes. load gets or
 * builds the view through getBanner, requests an ad and sets bShow. When an ad arrives, the
 * listener adds the view to the container only if bShow is still true, and otherwise tears the
 * view down. hide clears bShow, then empties the container and destroys the view on the UI thread.
 * bv, mPosId and bShow are shared by the caller's thread, the ad callbacks and the UI-thread
 * runnables.
 */
package com.tallator.future.GDTSDK;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;

import com.tallator.utils.UtilSystem;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTBanner {

    /**
     * Points at whichever GDTBanner was constructed last, so earlier objects are no longer
     * reachable through it.
     */
    public static GDTBanner Instance;
    Activity mActivity;
    String mAppId;
    String mPosId;
    ViewGroup mBannerContainer;
    BannerView bv;

    public GDTBanner(Activity activity,ViewGroup viewGroup){
        Instance = this;
        mActivity = activity;
        mBannerContainer = viewGroup;
        // Read once from the application metadata key gdt_app_id and passed to every BannerView
        // this object builds.
        mAppId = UtilSystem.getApplicationMetaData(mActivity.getApplication(),"gdt_app_id");
    }

    /**
     * Set by load and cleared by hide, then read when an ad arrives to decide whether that ad is
     * shown or thrown away.
     */
    private boolean bShow = false;

    public void load(String posId){
        BannerView banner = this.getBanner(posId);
        banner.loadAD();
        this.bShow = true;
    }

    private BannerView getBanner(String posId){
        // mPosId is written just before bv is assigned, so whenever bv is non-null mPosId is too
        // and equals cannot hit null here.
        if(bv != null && this.mPosId.equals(posId)){
            return bv;
        }
        if(bv != null){
            // A banner of another placement comes down and stops refreshing before its successor loads.
            final BannerView old = bv;
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mBannerContainer.removeView(old);
                    old.destroy();
                }
            });
        }
        // The id is recorded before the new view is built, so the next load with the same id
        // returns this view.
        this.mPosId = posId;
        bv = new BannerView(mActivity, ADSize.BANNER, mAppId, posId);
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                Log.i(
                        "AD_DEMO",
                        String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));
            }
            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // For example, if hide runs after load but before the ad arrives, bShow is
                        // false, so the view is removed and destroyed instead of being shown.
                        if(bShow){
                            // Clearing first keeps a reloaded view from being added twice.
                            mBannerContainer.removeAllViews();
                            mBannerContainer.addView(bv);
                        }else if(bv != null){
                            mBannerContainer.removeView(bv);
                            bv.destroy();
                            bv = null;
                        }
                    }
                });
            }
        });
        return bv;
    }

    public void hide(){
        bShow = false;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBannerContainer.removeAllViews();
                if(bv != null){
                    bv.destroy();
                    bv = null;
                }
            }
        });
    }
}
