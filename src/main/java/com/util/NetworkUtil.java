/*
 * Runs a blocking HTTP GET on a new thread per call and posts the body to the caller's Handler,
 * which reads it on its own looper thread. A failure is only logged, so in that case the handler
 * gets no message at all.
 */
package com.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    /**
     * GETs the url off the main thread and hands the body to the handler under "result", in a message
     * with the given what. The body is decoded as ISO-8859-1, so its bytes can be re-decoded as needed.
     */
    public static void sendWxAPI(final Handler handler, final String url, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (InputStream in = new URL(url).openStream()) {
                    // The message comes from the handler itself, so it is delivered on that
                    // handler's thread even though it is sent from this worker.
                    Message msg = handler.obtainMessage(what);
                    Bundle data = new Bundle();
                    // The whole body is read into memory. ISO-8859-1 maps each byte to one char,
                    // so new String(result.getBytes(ISO_8859_1), UTF_8) gets UTF-8 text back
                    // intact.
                    data.putString("result", new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                    msg.setData(data);
                    handler.sendMessage(msg);
                } catch (IOException e) {
                    // the url is not logged: some carry the app secret
                    Log.e(TAG, "GET failed for message " + what, e);
                }
            }
        }).start();
    }
}
