// Stand-in for Kuaishou's ad SDK (an ad service, not here): the placement an ad is asked for.
package com.kwad.sdk.protocol.model;

public class AdScene {
    public final long posId;

    public AdScene(long posId) {
        this.posId = posId;
    }
}
