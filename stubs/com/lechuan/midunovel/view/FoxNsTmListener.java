// Stand-in for Tuia's ad SDK (an ad service, not here): what a custom ad tells of its load.
package com.lechuan.midunovel.view;

public interface FoxNsTmListener {
    void onReceiveAd(String json);

    void onFailedToReceiveAd();

    void onAdActivityClose(String data);
}
