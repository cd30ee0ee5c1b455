// Stand-in for GDT's ad SDK (an ad service, not here): the banner size.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
