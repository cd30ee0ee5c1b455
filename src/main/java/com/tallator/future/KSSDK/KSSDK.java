/*
 * Initialises the ad SDK from application metadata, using ks_app_id as the app id and csj_app_name
 * as the app name.
 */
package com.tallator.future.KSSDK;

import android.app.Application;

import com.tallator.utils.UtilSystem;
import com.kwad.sdk.KsAdSDK;
import com.kwad.sdk.SdkConfig;

public class KSSDK {

    public static void initSDK(Application appContext){
        String ksAppId = UtilSystem.getApplicationMetaData(appContext,"ks_app_id");
        String appName = UtilSystem.getApplicationMetaData(appContext,"csj_app_name");
        // An app id that is blank or only whitespace skips initialisation entirely.
        if(!ksAppId.trim().isEmpty()){
            KsAdSDK.init(appContext, new SdkConfig.Builder()
                    .appId(ksAppId)
                    .appName(appName) // 应用名称
                    .showNotification(true) // 是否展示下载通知栏；true为展示，false为不展示；
                    .debug(true)
                    .build());
        }
    }

}
