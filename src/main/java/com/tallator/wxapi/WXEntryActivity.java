/*
 * Receives WeChat's callbacks. The incoming intent goes to WeChatAPI.instance with this activity
 * as the IWXAPIEventHandler, so the SDK calls back onReq or onResp here. onResp routes the answer
 * by its type (login, mini program or payment) to the matching WeChatAPI method. Every callback
 * ends in finish, so the activity never stays on screen after one answer.
 */
package com.tallator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/** WeChat starts this activity with its answers; they are handed to the app's WeChatAPI. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatAPI.instance.handleIntent(this, this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest answer when this activity is reused.
        setIntent(intent);
        WeChatAPI.instance.onNewIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WeChatAPI.instance.LoginResp((SendAuth.Resp) resp);
        } else if (resp instanceof WXLaunchMiniProgram.Resp) {
            WeChatAPI.instance.MiniAppOpenAppResp(resp);
        } else if (resp instanceof PayResp) {
            WeChatAPI.instance.PayHandler(resp.errCode, resp.errStr);
        }
        finish();
    }
}
