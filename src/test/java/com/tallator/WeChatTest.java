/*
 * Tests the WeChat flow end to end under Robolectric. Unity's side is played by calling
 * Event.DispatchEvent and reading UnityPlayer.sent. WeChat's app is played by starting the entry
 * activities with an answer. WeChat's HTTPS API is played by a URL handler that serves JSON from
 * API by path and records every URL asked for. The app's network calls run on their own threads,
 * so unityGot polls the main looper until the awaited event arrives. request then finds the
 * recorded URL whose query parameters a test checks.
 */
package com.tallator;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.nativecall.Event;
import com.nativecall.EventID;
import com.tallator.wxapi.WXEntryActivity;
import com.tallator.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays WeChat: its answers at the entry activities, and its HTTPS API on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WeChatTest {
    /**
     * Must equal the manifest's wx_app_id, since the answers and the signature check compare
     * against it.
     */
    private static final String APP_ID = "wx0123456789abcdef";
    /**
     * Passed through unchanged: the QR test only checks that Unity gets this same text under
     * base64.
     */
    private static final String QR_IMAGE = "iVBORw0KGgo=";
    /**
     * Replies keyed by URL path only, ignoring the query. A request to any other https path gets
     * null from API.get, so getInputStream throws. The last path answers at once with a wx_code,
     * so the QR test needs no wait for a scan.
     */
    private static final Map<String, String> API = Map.of(
            "/sns/oauth2/access_token", "{\"access_token\":\"USER_TOKEN\",\"expires_in\":7200,\"refresh_token\":\"R\",\"openid\":\"OPENID\",\"scope\":\"snsapi_userinfo\"}",
            "/sns/userinfo", "{\"openid\":\"OPENID\",\"nickname\":\"微信用户\",\"sex\":1,\"province\":\"广东\",\"city\":\"深圳\",\"country\":\"CN\",\"headimgurl\":\"h\",\"unionid\":\"U\"}",
            "/cgi-bin/token", "{\"access_token\":\"APP_TOKEN\",\"expires_in\":7200}",
            "/cgi-bin/ticket/getticket", "{\"errcode\":0,\"errmsg\":\"ok\",\"ticket\":\"TICKET\",\"expires_in\":7200}",
            "/connect/sdk/qrconnect", "{\"errcode\":0,\"qrcode\":{\"qrcodebase64\":\"" + QR_IMAGE + "\"},\"uuid\":\"UUID\",\"appname\":\"Game\"}",
            "/connect/l/qrconnect", "{\"wx_errcode\":405,\"wx_code\":\"QR_CODE\"}");
    /**
     * The app's network threads add to this list while the test thread reads it, so a
     * copy-on-write list is used.
     */
    private static final List<String> requests = new CopyOnWriteArrayList<>();

    static {
        // Set once for the test JVM: every https request is answered here from API, by its path.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) {
                return new HttpURLConnection(url) {
                    @Override
                    public int getResponseCode() {
                        // Always 200, so a reader that checks the status goes on to read the body.
                        return HTTP_OK;
                    }

                    @Override
                    public InputStream getInputStream() {
                        // Only URLs whose body is read are recorded; URL.openStream, as used by
                        // NetworkUtil, reaches this method.
                        requests.add(url.toString());
                        // Served as UTF-8 bytes; the nickname and city assertions show that they
                        // are decoded back correctly.
                        return new ByteArrayInputStream(API.get(url.getPath()).getBytes(UTF_8));
                    }

                    @Override
                    public void connect() {
                    }

                    @Override
                    public void disconnect() {
                    }

                    @Override
                    public boolean usingProxy() {
                        return false;
                    }
                };
            }
        });
    }

    @Before
    public void launch() {
        // The lists are cleared after the launch, so each test sees only what it causes and
        // nothing left by start-up or earlier tests.
        Robolectric.setupActivity(MainActivity.class);
        UnityPlayer.sent.clear();
        requests.clear();
    }

    /** WeChat answers: the entry activity is started and handed the answer. */
    private static WXEntryActivity answer(Class<? extends WXEntryActivity> entry, BaseResp resp) {
        // setupActivity runs onCreate, which passes the launch intent to WeChatAPI; the answer is
        // then delivered by calling onResp directly.
        WXEntryActivity activity = Robolectric.setupActivity(entry);
        activity.onResp(resp);
        return activity;
    }

    /** Waits, running the main looper, until Unity has been sent the event; gives its data. */
    private static JSONObject unityGot(String eventId) throws Exception {
        // Up to 500 rounds of 10 ms, about five seconds, for the network threads to finish.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String message : UnityPlayer.sent) {
                // Each entry in sent is parsed as an envelope, and the first one with the awaited
                // id is returned.
                JSONObject event = new JSONObject(message);
                if (event.getString("eventId").equals(eventId)) {
                    return event.getJSONObject("data");
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("Unity got no " + eventId + ", only " + UnityPlayer.sent);
    }

    private static String request(String path) {
        // Matches on the path alone and returns the first matching request.
        return requests.stream().filter(r -> Uri.parse(r).getPath().equals(path)).findFirst()
                .orElseThrow(() -> new AssertionError("no request to " + path + " in " + requests));
    }

    @Test
    public void setupAndAppIdAreAnswered() {
        // Under Robolectric the setup check answers false.
        assertEquals("{\"ret\":false}", Event.DispatchEvent(EventID.EVENT_WX_IS_SETUP, ""));
        assertEquals("{\"appId\":\"" + APP_ID + "\"}", Event.DispatchEvent(EventID.EVENT_GET_WX_APPID, ""));
    }

    @Test
    public void loginAnswerReachesUnity() throws Exception {
        // The state sent with the login comes back in the answer and reaches Unity next to the
        // code.
        Event.DispatchEvent(EventID.EVENT_WX_LOGIN, "{\"state\":\"s1\"}");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE";
        resp.state = "s1";
        // onResp finishes the entry activity after passing the answer on.
        assertTrue(answer(WXEntryActivity.class, resp).isFinishing());

        JSONObject data = unityGot(EventID.EVENT_WX_LOGIN);
        assertEquals("CODE", data.getString("code"));
        assertEquals("s1", data.getString("state"));
        assertEquals(0, data.getInt("errCode"));
    }

    @Test
    public void loginInfoFetchesTokenThenUserInfo() throws Exception {
        // A refused login reaches Unity with its errCode and makes no API request. The sleep gives
        // any request thread time to show up in requests before the empty check.
        Event.DispatchEvent(EventID.EVENT_WX_LOGIN_INFO, "");
        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        answer(WXEntryActivity.class, refused);
        assertEquals(BaseResp.ErrCode.ERR_AUTH_DENIED, unityGot(EventID.EVENT_WX_LOGIN_INFO).getInt("errCode"));
        Thread.sleep(100);
        assertEquals(List.of(), requests);
        // Cleared so that unityGot below waits for the second answer instead of returning the
        // refusal.
        UnityPlayer.sent.clear();

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE2";
        answer(WXEntryActivity.class, resp);
        JSONObject user = unityGot(EventID.EVENT_WX_LOGIN_INFO);

        assertEquals("微信用户", user.getString("nickname"));
        assertEquals("深圳", user.getString("city"));
        // The code is traded for a user token using the app id and secret. The token and openid
        // from that reply then fetch the user info, so the two calls must run in that order.
        Uri token = Uri.parse(request("/sns/oauth2/access_token"));
        assertEquals(APP_ID, token.getQueryParameter("appid"));
        assertEquals("wx-app-secret", token.getQueryParameter("secret"));
        assertEquals("CODE2", token.getQueryParameter("code"));
        Uri info = Uri.parse(request("/sns/userinfo"));
        assertEquals("USER_TOKEN", info.getQueryParameter("access_token"));
        assertEquals("OPENID", info.getQueryParameter("openid"));
    }

    @Test
    public void qrLoginSignsTheAuthAndSendsQrThenCode() throws Exception {
        // One dispatch drives the whole chain. The app token fetches the SDK ticket, which signs
        // the QR request whose image goes to Unity, and a further request's wx_code reaches Unity
        // as auth_code.
        Event.DispatchEvent(EventID.EVENT_WX_LOGIN_QR_CODE, "");

        assertEquals(QR_IMAGE, unityGot(EventID.EVENT_WX_LOGIN_QR_CODE).getString("base64"));
        assertEquals("QR_CODE", unityGot(EventID.EVENT_WX_QR_AUTH_CODE).getString("auth_code"));
        assertEquals("wx-app-secret", Uri.parse(request("/cgi-bin/token")).getQueryParameter("secret"));
        assertEquals("APP_TOKEN", Uri.parse(request("/cgi-bin/ticket/getticket")).getQueryParameter("access_token"));
        Uri auth = Uri.parse(request("/connect/sdk/qrconnect"));
        // The signature is SHA-1 over appid, noncestr, sdk_ticket and timestamp in alphabetical
        // order, rebuilt here from the values actually sent. %040x pads the hex to 40 digits so
        // leading zero bytes are kept, as CommonUtil's per-byte %02x does.
        String signed = "appid=" + APP_ID + "&noncestr=" + auth.getQueryParameter("noncestr")
                + "&sdk_ticket=TICKET&timestamp=" + auth.getQueryParameter("timestamp");
        String sha1 = String.format("%040x", new BigInteger(1, MessageDigest.getInstance("SHA-1").digest(signed.getBytes(UTF_8))));
        assertEquals(sha1, auth.getQueryParameter("signature"));
    }

    @Test
    public void payRequestIsBuiltAndItsResultReachesUnity() throws Exception {
        // A full pay order. The log line then shows that prepayid and package were copied into the
        // request the app built.
        Event.DispatchEvent(EventID.EVENT_WX_PAY, "{\"appid\":\"" + APP_ID + "\",\"partnerid\":\"P\",\"prepayid\":\"PP\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"N\",\"timestamp\":\"1\",\"sign\":\"S\"}");
        assertTrue(ShadowLog.getLogsForTag("WeChatAPI").stream().anyMatch(l -> l.msg.contains("[prepayId:PP][packageValue:Sign=WXPay]")));

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // Pay answers arrive at WXPayEntryActivity, which inherits WXEntryActivity's routing to
        // PayHandler.
        answer(WXPayEntryActivity.class, resp);

        JSONObject result = unityGot(EventID.EVENT_WX_PAY);
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, result.getInt("errCode"));
        assertEquals("cancelled", result.getString("errStr"));
    }

    @Test
    public void miniProgramAnswerReachesUnity() throws Exception {
        Event.DispatchEvent(EventID.EVENT_WX_APP_OPEN_MINIAPP, "{\"miniappid\":\"gh_mini\",\"path\":\"pages/index\"}");
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.extMsg = "{\"from\":\"mini\"}";
        answer(WXEntryActivity.class, resp);

        // The mini program's extMsg reaches Unity as the event's data, so its from field can be
        // read.
        assertEquals("mini", unityGot("EVENT_NATIVE_MINI_OPEN_APP").getString("from"));
    }

    @Test
    public void openWeChatAsksTheSdk() {
        Event.DispatchEvent(EventID.EVENT_WX_APP_OPEN, "");
        // Opening WeChat fails under Robolectric, and the failure is only logged.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.startsWith("open wx app failed")));
    }
}
