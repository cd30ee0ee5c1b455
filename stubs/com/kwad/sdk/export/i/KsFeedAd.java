// Stand-in for Kuaishou's ad SDK (an ad service, not here): a feed ad, shown as a plain view.
package com.kwad.sdk.export.i;

import android.content.Context;
import android.view.View;

public class KsFeedAd {
    public View getFeedView(Context context) {
        return new View(context);
    }
}
