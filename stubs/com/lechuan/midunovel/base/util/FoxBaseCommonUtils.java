// Stand-in for Tuia's ad SDK (an ad service, not here): the text check it offers.
package com.lechuan.midunovel.base.util;

public class FoxBaseCommonUtils {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }
}
