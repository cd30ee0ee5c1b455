/*
 * Reads the meta-data entries of the app's own manifest through the PackageManager, fetching the
 * Bundle again on every call. The text reader accepts a value of any type, while the int reader
 * needs an integer entry.
 */
package com.tallator.utils;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public class UtilSystem {

    /** The manifest's meta-data of the application, or an empty Bundle when it has none. */
    private static Bundle getMetaData(Application app) {
        try {
            Bundle metaData = app.getPackageManager()
                    .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? new Bundle() : metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("UtilSystem", "no application info", e);
            return new Bundle();
        }
    }

    /** The meta-data value as text, whatever its type (aapt stores numbers as integers); "" when absent. */
    public static String getApplicationMetaData(Application app, String key) {
        Object value = getMetaData(app).get(key);
        // For example, a numeric ks_app_id comes back as "500000001", as UtilsTest checks.
        return value == null ? "" : value.toString();
    }

    public static int getApplicationMeataInt(Application app, String key) {
        // Bundle.getInt gives 0 for an absent key and for a value that is not an integer, such as
        // one stored as text.
        return getMetaData(app).getInt(key);
    }
}
