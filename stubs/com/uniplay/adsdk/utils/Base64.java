// Stand-in for Uniplay's Base64 utility (outside code, not here): a real Base64 encoder, handing on to the
// platform's.
package com.uniplay.adsdk.utils;

public class Base64 {
    public static String encode(byte[] data) {
        return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
    }
}
