/*
 * Wraps an ad SDK's custom-ad slot behind static methods for a Unity host. Init creates the single
 * instance only when both app-key meta-data values are present. OnCreate then builds the ad object
 * on an Activity and starts a load, and the load callback stores the parsed ad data that
 * ShowCenter and GetImageUrl read. Each entry point returns quietly while the instance, ad object
 * or ad data is still missing, so calls only take effect in the order Init, OnCreate, ad arrival.
 */
package com.tallator.future.TuiaSDK;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.tallator.utils.UtilSystem;
import com.lechuan.midunovel.base.util.FoxBaseCommonUtils;
import com.lechuan.midunovel.base.util.FoxBaseGsonUtil;
import com.lechuan.midunovel.view.FoxCustomerTm;
import com.lechuan.midunovel.view.FoxNsTmListener;
import com.lechuan.midunovel.view.FoxSDK;
import com.lechuan.midunovel.view.video.bean.FoxResponseBean;
import com.tendcloud.tenddata.TalkingDataGA;

public class TuiaSDK {

    /**
     * Null until Init finds both keys; every static method checks it first, so a missing key
     * leaves the whole wrapper inert.
     */
    private static TuiaSDK instance;
    /**
     * Last payload parsed in onReceiveAd; stays null until an ad arrives, and ShowCenter and
     * GetImageUrl do nothing useful before then.
     */
    private FoxResponseBean.DataBean mDataBean;
    private Activity mActivity;
    private FoxCustomerTm mFoxCustomerTm;

    public static void Init(Application application){
        String TUIA_KEY = UtilSystem.getApplicationMetaData(application, "TUIA_APPKEY");
        String TUIA_SECRET = UtilSystem.getApplicationMetaData(application, "TUIA_APPSECRET");
        // A missing or whitespace-only key or secret means no instance is created and the ad SDK
        // is never initialised.
        if (TUIA_KEY == null || TUIA_KEY.trim().isEmpty() || TUIA_SECRET == null || TUIA_SECRET.trim().isEmpty()) {
            return;
        }

        instance = new TuiaSDK();
        FoxSDK.init(application);
    }

    public static void OnCreate(Activity context){
        if(instance == null){
            return;
        }
        instance.mActivity = context;

        // The slot id comes from application meta-data and is passed to loadAd together with the
        // TalkingData device id.
        int id = UtilSystem.getApplicationMeataInt(instance.mActivity.getApplication(), "TUIA_CUS_SLOT_ID");
        instance.mFoxCustomerTm = new FoxCustomerTm(instance.mActivity);
        instance.mFoxCustomerTm.setAdListener(new FoxNsTmListener() {
            @Override
            public void onReceiveAd(String s) {
                Log.d("========", "onReceiveAd:"+ s);
                // An empty payload is neither parsed nor reported as shown.
                if (!FoxBaseCommonUtils.isEmpty(s)) {
                    FoxResponseBean.DataBean dataBean = FoxBaseGsonUtil.GsonToBean(s, FoxResponseBean.DataBean.class);
                    // A payload that fails to parse keeps the earlier ad data, but the exposure
                    // below is still reported.
                    if (dataBean != null) {
                        instance.mDataBean = dataBean;
                    }

                    // 上报展示数据
                    instance.mFoxCustomerTm.adExposed();
                }
            }

            @Override
            public void onFailedToReceiveAd() {
                Log.d("========", "onFailedToReceiveAd");
            }

            @Override
            public void onAdActivityClose(String s) {
                Log.d("========", "onAdActivityClose" + s);
            }
        });
        instance.mFoxCustomerTm.loadAd(id, TalkingDataGA.getDeviceId(context));

    }

    public static void  ShowCenter(){
        if(instance == null || instance.mFoxCustomerTm == null || instance.mDataBean == null){
            return;
        }

        if (FoxBaseCommonUtils.isEmpty(instance.mDataBean.getActivityUrl())) {
            return;
        }
        // The click is reported before the page opens, and only when the stored ad has a non-empty
        // activity URL.
        instance.mFoxCustomerTm.adClicked();

        instance.mFoxCustomerTm.openFoxActivity(instance.mDataBean.getActivityUrl());
        Log.i("Unity", "tuia url:" + instance.mDataBean.getActivityUrl());
    }

    public static String GetImageUrl(){
        if(instance == null || instance.mDataBean == null){
            // Returns an empty string rather than null before Init or before any ad has arrived.
            return "";
        }
        Log.i("Unity", instance.mDataBean.getImageUrl());
        return instance.mDataBean.getImageUrl();
    }

    public static void onDestroy(){
        if(instance == null || instance.mFoxCustomerTm == null){
            return;
        }

        instance.mFoxCustomerTm.destroy();
    }
}
