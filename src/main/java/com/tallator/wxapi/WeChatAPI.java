/*
 * Bridges WeChat login, payment, mini-program launch and QR-code login between a Unity layer and
 * the WeChat open SDK. Unity events arrive through dispatchEvent once Register has added this
 * object to Event's handlers. Each event either returns a JSON answer at once, or sends an SDK
 * request or HTTP call whose result reaches Unity later through UnityInterface.SendMessageToUnity.
 * HTTP replies come back as messages to MyHandler, whose tag decides the next step: tag 1 leads to
 * a tag 4 user-info call, and tag 6 leads to a tag 7 ticket call and then the QR authorization.
 * The static instance, accessToken, sdkTicket and loginEventId carry state between these
 * asynchronous steps.
 */
package com.tallator.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tallator.utils.TToast;
import com.tallator.utils.UtilSystem;
import com.nativecall.Event;
import com.nativecall.EventID;
import com.nativecall.IEventHandler;
import com.nativecall.UnityInterface;
import com.tencent.mm.opensdk.diffdev.DiffDevOAuthFactory;
import com.tencent.mm.opensdk.diffdev.IDiffDevOAuth;
import com.tencent.mm.opensdk.diffdev.OAuthErrCode;
import com.tencent.mm.opensdk.diffdev.OAuthListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.uniplay.adsdk.utils.Base64;
import com.util.CommonUtil;
import com.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatAPI implements IEventHandler {
    private IWXAPI api = null;
    private MyHandler handler;
    public String wxAppId;
    private String wxAppSecret;
    /**
     * App-level token saved by the tag 6 reply and read by SendGetSDKTicket; it is static, so all
     * instances share it.
     */
    private static String accessToken;
    /**
     * Ticket saved by the tag 7 reply and signed into the QR authorization by SendGetAuth.
     */
    private static String sdkTicket;
    /**
     * Set by the constructor and used by the tag 6 and 7 branches of MyHandler, so the most
     * recently built object is the one that continues the QR chain.
     */
    static WeChatAPI instance = null;
    private static String TAG = "WeChatAPI";
    /**
     * The app id and secret come from application meta-data. The handler is a plain Handler, so
     * this constructor must run on a thread that has a Looper, and replies are handled on that
     * thread.
     */
    public WeChatAPI(Activity context) {
        instance = this;
        wxAppId = UtilSystem.getApplicationMetaData(context.getApplication(), "wx_app_id");
        wxAppSecret = UtilSystem.getApplicationMetaData(context.getApplication(), "wx_app_secret");
        api = WXAPIFactory.createWXAPI(context, wxAppId, true);
        if (handler == null) {
            handler = new MyHandler(this);
        }
    }

    /**
     * Must run before any Unity event can reach dispatchEvent, and before SDK requests are sent
     * with the registered app id.
     */
    public void Register() {
        api.registerApp(wxAppId);
        Event.AddHandler(this);
    }

    /**
     * Passes the Activity's launch intent to the SDK so that responses for this app reach the
     * given handler; any exception is logged and swallowed.
     */
    public void handleIntent(Activity activity, IWXAPIEventHandler handler) {
        try {
            api.handleIntent(activity.getIntent(), handler);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("Unity", "WeiXin onCreate error");
        }
        Log.i("Unity", "WeiXin onCreate");
    }

    /**
     * Forwards a plain login result under EVENT_WX_LOGIN, keyed as built by LoginResp.
     */
    public void LoginHandler(Map<String, Object> map ) {
        String  json = Event.GenerateJson(EventID.EVENT_WX_LOGIN, map);
        Log.i("Unity", "LoginHandler: " + json);
        UnityInterface.SendMessageToUnity(json);
    }
    /**
     * Sends either the profile map from the tag 4 reply or, when authorization failed, the raw
     * response map, both under EVENT_WX_LOGIN_INFO.
     */
    public void LoginHandlerUserInfo(Map<String, Object> map ) {
        String  json = Event.GenerateJson(EventID.EVENT_WX_LOGIN_INFO, map);
        Log.i("Unity", "LoginHandlerUserInfo: " + json);
        UnityInterface.SendMessageToUnity(json);
    }

    public void onNewIntent(Intent intent, IWXAPIEventHandler handler) {
        api.handleIntent(intent, handler);
    }

    /**
     * Answers synchronously with a JSON object whose "ret" holds whether the WeChat app is
     * installed.
     */
    private String IsWXAppInstalled() {
        final boolean isWXAppInstalled = api.isWXAppInstalled();
        JSONObject object = new JSONObject();
        try {
            object.put("ret", isWXAppInstalled);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    private String GetWXAppID()
    {
        JSONObject object = new JSONObject();
        try {
            object.put("appId", this.wxAppId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The state is echoed back in the response and reaches Unity through LoginResp. The boolean
     * that sendReq returns is only logged.
     */
    private void Login(String state) {
        Log.i("Unity", "WeiXin Login " + state);
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = state;
        Log.i("Unity", String.format("%b", api.sendReq(req)));
    }

    /**
     * All seven keys are required. A missing key makes getString throw, the exception is printed,
     * and no payment request is sent.
     */
    private void Pay(JSONObject jsonObject) {
        try {
            String appId = jsonObject.getString("appid");
            String partnerId = jsonObject.getString("partnerid");
            String prepayId = jsonObject.getString("prepayid");
            String _package = jsonObject.getString("package");
            String nonceStr = jsonObject.getString("noncestr");
            String timeStamp = jsonObject.getString("timestamp");
            String sign = jsonObject.getString("sign");
            Log.i(TAG, "[appId:" + appId + "][partnerId:" + partnerId + "]" + "[prepayId:" + prepayId + "]" + "[packageValue:" + _package + "]" + "[nonceStr:" + nonceStr + "]"
                       + "[timeStamp:" + timeStamp + "]" + "[sign:" + sign + "]");
            PayReq request = new PayReq();
            request.appId = appId;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = _package;
            request.nonceStr =nonceStr;
            request.timeStamp = timeStamp;
            request.sign = sign;
            api.sendReq(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a payment result to Unity under EVENT_WX_PAY with the SDK's error code and text.
     */
    public void PayHandler(int errCode, String errStr) {
        Map<String, Object> map = new HashMap<>();
        map.put("errCode", errCode);
        map.put("errStr", errStr);
        String json = Event.GenerateJson(EventID.EVENT_WX_PAY, map);
        Log.i(TAG, "PayHandler: " + json);
        UnityInterface.SendMessageToUnity(json);
    }

    /**
     * Routing depends on loginEventId, set by the last login event from dispatchEvent. A plain
     * login always forwards the map. A user-info login forwards it only on failure, and on success
     * starts the code-for-token exchange.
     */
    public void LoginResp(SendAuth.Resp resp) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", resp.getType());
        map.put("errCode", resp.errCode);
        map.put("errStr", resp.errStr);
        map.put("code", resp.code);
        map.put("state", resp.state);

        if(loginEventId.equals(EventID.EVENT_WX_LOGIN)) {
            LoginHandler(map);
        }
        else if(loginEventId.equals(EventID.EVENT_WX_LOGIN_INFO)) {
            if(resp.errCode == BaseResp.ErrCode.ERR_OK) {
                SendCodeToWXInfo(resp);
            } else {
                LoginHandlerUserInfo(map);
            }
        }
    }

    /**
     * First step of the QR login: the reply comes back as tag 6, which stores the token and
     * requests the ticket.
     */
    public void SendGetAccessToken() {
        String strURL = String.format(
            "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=%s",
            wxAppId, wxAppSecret);
        // the app secret is masked in the log
        Log.i("Unity", String.format(
            "https://api.weixin.qq.com/cgi-bin/token?grant_type=client_credential&appid=%s&secret=***",
            wxAppId));
        NetworkUtil.sendWxAPI(handler, strURL, 6);
    }

    /**
     * Uses the static accessToken stored by the tag 6 reply; the ticket reply comes back as tag 7.
     */
    public void SendGetSDKTicket() {
        String strURL = String.format(
            "https://api.weixin.qq.com/cgi-bin/ticket/getticket?access_token=%s&type=2",
            accessToken);
        Log.i("Unity", strURL);
        NetworkUtil.sendWxAPI(handler, strURL, 7);
    }

    /**
     * Last step of the QR login, run from the tag 7 reply once sdkTicket is set.
     */
    public void SendGetAuth() {
        String noncestr = CommonUtil.getRandomString(10);
        // Milliseconds since the epoch, and the same value is used both in the signed string and
        // in the auth call.
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Keys are joined in alphabetical order, so with appid A, nonce N, ticket T and time S the
        // signed text is appid=A&noncestr=N&sdk_ticket=T&timestamp=S.
        String string1 =
            String.format("appid=%s&noncestr=%s&sdk_ticket=%s&timestamp=%s", wxAppId,
                          noncestr, sdkTicket ,timestamp);
        String signature = CommonUtil.getSha1(string1);

        Log.i("Unity", "noncestr=" + noncestr);
        Log.i("Unity", "timestamp=" + timestamp);
        Log.i("Unity", "string1=" + string1);
        Log.i("Unity", "signature=" + signature);

        // Listeners and attachment from an earlier QR attempt are cleared first, so old callbacks
        // do not fire alongside the new ones.
        IDiffDevOAuth oAuth = DiffDevOAuthFactory.getDiffDevOAuth();
        // 移除之前的listener
        oAuth.removeAllListeners();

        // 脱离当前的Activity
        oAuth.detach();

        oAuth.auth(wxAppId, "snsapi_userinfo", noncestr, timestamp, signature,
                   new OAuthListener() {

                       /**
                       * 授权回调, 开发者需用code等数据, 完成登录
                        * 开发者需保证onAuthFinish调用刷新UI的操作是运行在UI线程里的.
                       */
                       @Override
                       public void onAuthFinish(OAuthErrCode errCode, String authCode) {
                           Log.i("Unity", "authCode:" + authCode);
                           // Only a successful result sends the code to Unity; any other result
                           // shows a toast with the numeric error code.
                           if (errCode == OAuthErrCode.WechatAuth_Err_OK) {
                               // 用code等数据进行登录
                               Map<String, Object> map = new HashMap<>();
                               map.put("auth_code", authCode);
                               String json = Event.GenerateJson(EventID.EVENT_WX_QR_AUTH_CODE, map);
                               Log.i("Unity", "LoginHandler: " + json);
                               UnityInterface.SendMessageToUnity(json);
                           } else {
                               TToast.showToast(String.valueOf(errCode.getCode()));
                           }
                       }


                       @Override
                       public void onAuthGotQrcode(String s, byte[] bytes) {
                            // The QR image bytes are Base64-encoded so they can travel as a JSON
                            // string to Unity, under EVENT_WX_LOGIN_QR_CODE.
                            String bytes64 = Base64.encode(bytes);
                            Log.i("Unity", "bytes base64:" + bytes64);

                           Map<String, Object> map = new HashMap<>();
                           map.put("base64", bytes64);
                           String json = Event.GenerateJson(EventID.EVENT_WX_LOGIN_QR_CODE, map);
                           Log.i("Unity", "LoginHandler: " + json);
                           UnityInterface.SendMessageToUnity(json);
                       }

                       @Override
                       public void onQrcodeScanned() {

                       }
                   });
    }

    /**
     * Exchanges the login code for a user token and open id; the reply comes back as tag 1.
     */
    void SendCodeToWXInfo(SendAuth.Resp resp) {
        Log.i("Unity", "SendCodeToWXInfo");
        String code = resp.code;
        String strURL = String.format(
            "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code",
            wxAppId, wxAppSecret, code);
        NetworkUtil.sendWxAPI(handler, strURL, 1);
        Log.i("Unity", "SendCodeToWXInfo End");
    }

    /**
     * The reply comes back as tag 4, where the profile is parsed and sent to Unity.
     */
    public void SendGetWXUserInfo(String accessToken, String openId) {
        Log.i("Unity", "SendGetWXUserInfo accessToken:" + accessToken + " openId" + openId);
        String strURL = String.format(
            "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken,
            openId);
        NetworkUtil.sendWxAPI(handler, strURL, 4);
        Log.i("Unity", "SendGetWXUserInfo End accessToken:" + accessToken + " openId" + openId);
    }

    /**
     * Static nested class holding an explicit reference, so it does not keep an implicit
     * outer-instance reference. Each branch reads the response body from the "result" key of the
     * message bundle.
     */
    static private class MyHandler extends Handler {
        WeChatAPI weChatAPI;
        public MyHandler(WeChatAPI wechatAPI) {
            this.weChatAPI = wechatAPI;
        }

        @Override
        public void handleMessage(Message msg) {
            int tag = msg.what;
            Log.i("Unity", "handleMessage tag:" + tag);
            switch (tag) {
                // Reply to the code exchange. The token here is the user's OAuth token and is used
                // only for the profile call, not stored in the static accessToken.
                case 1: {
                    Bundle bundle = msg.getData();
                    try {
                        JSONObject object = new JSONObject(bundle.getString("result"));
                        String openId = object.getString("openid");
                        String accessToken = object.getString("access_token");
                        String refreshToken = object.getString("refresh_token");
                        String scope = object.getString("scope");
                        weChatAPI.SendGetWXUserInfo(accessToken, openId);
                    } catch (JSONException error) {
                        Log.e(TAG, error.getMessage());
                    }
                    break;
                }
                case 4: {
                    Bundle bundle = msg.getData();
                    try {
                        String json = bundle.getString("result");
                        Log.i("Unity", json );
                        // Reinterprets the text's ISO-8859-1 bytes as UTF-8, so a body that was
                        // read as Latin-1 gets its multi-byte characters, such as the nickname,
                        // back.
                        json = new String(json.getBytes("ISO-8859-1"), "UTF-8");
                        Log.i("Unity", json );
                        JSONObject object = new JSONObject(json);
                        Map<String, Object> map = new HashMap<>();
                        map.put("openid", object.getString("openid"));
                        Log.i("Unity", "nickname:" +object.getString("nickname"));
                        map.put("nickname", object.getString("nickname"));
                        // Every profile key is required, sex as an int; a missing key aborts the
                        // branch, and Unity then receives no user-info message.
                        map.put("sex", object.getInt("sex"));
                        map.put("province", object.getString("province"));
                        map.put("city", object.getString("city"));
                        map.put("country", object.getString("country"));
                        map.put("headimgurl", object.getString("headimgurl"));
                        map.put("unionid", object.getString("unionid"));
                        weChatAPI.LoginHandlerUserInfo(map);
                    } catch (JSONException error) {
                        Log.e(TAG, error.getMessage());
                    } catch (Exception error) {
                        Log.e(TAG, error.getMessage()); 
                    }
                    break;
                }
                // Reply to SendGetAccessToken: a non-empty token moves the QR chain on, and
                // otherwise the server's error message is shown as a toast.
                case 6: {
                    Bundle bundle = msg.getData();
                    try {
                        String result = bundle.getString("result");
                        Log.i("Unity", result);
                        JSONObject jsonObj = new JSONObject(result);
                        String accessToken = jsonObj.optString("access_token");
                        // optString returns an empty string rather than null for a missing key, so
                        // the isEmpty test is the check that matters.
                        if(accessToken != null && !accessToken.isEmpty()) {
                            WeChatAPI.accessToken = accessToken;
                            WeChatAPI.instance.SendGetSDKTicket();
                        }
                        else {
                            int errCode = jsonObj.getInt("errcode");
                            String errMsg = jsonObj.getString("errmsg");
                            TToast.showToast(errMsg);
                        }
                    } catch (JSONException error) {
                        Log.e(TAG, error.getMessage());
                    } catch (Exception error) {
                        Log.e(TAG, error.getMessage());
                    }
                    break;
                }
                case 7: {
                    Bundle bundle = msg.getData();
                    try {
                        String result = bundle.getString("result");
                        Log.i("Unity", result);
                        JSONObject jsonObj = new JSONObject(result);
                        String sdkTicket = jsonObj.optString("ticket");
                        int errCode = jsonObj.getInt("errcode");
                        String errMsg = jsonObj.getString("errmsg");
                        if(sdkTicket != null && !sdkTicket.isEmpty()) {
                            // Stored before SendGetAuth runs, because SendGetAuth reads it from
                            // the static field.
                            WeChatAPI.sdkTicket = sdkTicket;
                            WeChatAPI.instance.SendGetAuth();
                        }
                        else {
                            TToast.showToast(errMsg);
                        }
                    } catch (JSONException error) {
                        Log.e(TAG, error.getMessage());
                    } catch (Exception error) {
                        Log.e(TAG, error.getMessage());
                    }
                    break;
                }

                default:
                    break;
            }
        }
    }

    /**
     * Both keys are required. A missing one aborts the launch, and the exception is only printed.
     */
    public void OpenWeChatMiniApp(JSONObject jsonObject) {
        try {
            String miniAppId = jsonObject.getString(
                    "miniappid"); //要调用的小程序的原始ID
            String path = jsonObject.getString("path"); //拉起小程序页面的可带参路径，不填默认拉起小程序首页

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniAppId; // 填小程序原始id
            req.path = path;  //拉起的小程序页面的可带参路径，不填默认拉起小程序首页
            // Always opens the release build of the mini program.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The response must be a WXLaunchMiniProgram.Resp, because the cast runs outside the try. Its
     * extMsg must be a JSON object text; otherwise parsing fails and nothing is sent to Unity.
     */
    public void MiniAppOpenAppResp(BaseResp resp) {
        String appParam = ((WXLaunchMiniProgram.Resp) resp).extMsg; //  对应小程序组件 <button open-type="launchApp">中的app-parameter 属性
        Log.i("Unity", "app-parameter:" + appParam);
        try {
            JSONObject jsonObject = new JSONObject(appParam);
            String event = Event.GenerateJson("EVENT_NATIVE_MINI_OPEN_APP", jsonObject);
            UnityInterface.SendMessageToUnity(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the WeChat app itself; any exception is printed and ignored.
     */
    public void OpenWeChat() {
        try {
            api.openWXApp();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lists the event ids this object accepts; each one has a matching branch in dispatchEvent.
     */
    @Override
    public boolean isTriggered(String eventId) {
        return eventId.equals(EventID.EVENT_WX_LOGIN)
               || eventId.equals(EventID.EVENT_WX_LOGIN_INFO)
               || eventId.equals(EventID.EVENT_WX_IS_SETUP)
               || eventId.equals(EventID.EVENT_GET_WX_APPID)
               || eventId.equals(EventID.EVENT_WX_APP_OPEN_MINIAPP)
               || eventId.equals(EventID.EVENT_WX_PAY)
               || eventId.equals(EventID.EVENT_WX_APP_OPEN)
               || eventId.equals(EventID.EVENT_WX_LOGIN_QR_CODE);
    }

    /**
     * Written in dispatchEvent before the login request is sent, and read in LoginResp when the
     * response returns. It stays null until the first login event, and a later login overwrites
     * it.
     */
    static public String loginEventId;
    @Override
    public String dispatchEvent(String eventId, JSONObject jsonObject) {
        Log.i("Unity", "WeiXin DispatchEvent");
        if (eventId.equals(EventID.EVENT_WX_LOGIN)) {
            loginEventId = EventID.EVENT_WX_LOGIN;
            String state = "";
            try {
                // A missing "state" key is printed, and the login proceeds with an empty state.
                state = jsonObject.getString("state");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Login(state);
        }
        else if(eventId.equals(EventID.EVENT_WX_LOGIN_INFO)) {
            loginEventId = EventID.EVENT_WX_LOGIN_INFO;
            // Uses a fixed state, since this flow is identified by loginEventId rather than by the
            // state echoed back.
            Login("EVENT_WX_LOGIN_INFO");
        } else if (eventId.equals(EventID.EVENT_WX_IS_SETUP)) {
            return IsWXAppInstalled();
        } else if (eventId.equals(EventID.EVENT_GET_WX_APPID)) {
            return GetWXAppID();
        } else if (eventId.equals(EventID.EVENT_WX_APP_OPEN_MINIAPP)) {
            OpenWeChatMiniApp(jsonObject);
        } else if (eventId.equals(EventID.EVENT_WX_PAY)) {
            Pay(jsonObject);
        } else if (eventId.equals(EventID.EVENT_WX_APP_OPEN)) {
            OpenWeChat();
        } else if (eventId.equals(EventID.EVENT_WX_LOGIN_QR_CODE)) {
            // Starts the three-step chain: token, then ticket, then QR authorization.
            SendGetAccessToken();
        }
        return "";
    }
}
