// Stand-in for Tuia's ad SDK (an ad service, not here): its start.
package com.lechuan.midunovel.view;

import android.app.Application;

public class FoxSDK {
    static boolean initialised;

    public static void init(Application application) {
        initialised = true;
    }
}
