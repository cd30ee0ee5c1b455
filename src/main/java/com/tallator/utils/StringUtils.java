/*
 * Formats a byte count as text in 1024-based units, picking the largest unit the count reaches.
 */
package com.tallator.utils;

import java.text.DecimalFormat;

public class StringUtils {
    /**
     * byte to Human with 1024 as base
     * TB GB MB KB B suffix representing TerraBytes, GigaBytes, MegaBytes,
     * KiloBytes and Bytes respectively.
     */
    private final static long T = 1024L * 1024 * 1024 * 1024;
    private final static long G = 1024L * 1024 * 1024;
    private final static long M = 1024L * 1024;
    private final static long K = 1024L;

    public static String bytesToHuman(long size) {
        long[] dividers = new long[] { T, G, M, K, 1 };
        String[] units = new String[] { "TB", "GB", "MB", "KB", "B" };
        // Zero and negative counts both give "0 B".
        if (size < 1)
            return "0 " + units[units.length - 1];
        String result = null;
        for (int i = 0; i < dividers.length; i++) {
            long divider = dividers[i];
            // Dividers run largest first, so the first match is the biggest unit; 1536 skips TB,
            // GB and MB and stops at KB.
            if (size >= divider) {
                result = format(size, divider, units[i]);
                break;
            }
        }
        return result;
    }

    private static String format(long value, long divider, String unit) {
        double result =
            divider > 1 ? (double) value / divider : value;
        // Keeps at most two decimals and drops trailing zeros: 1536 gives "1.5 KB", and 2048 gives
        // "2 KB".
        return new DecimalFormat("#.##").format(result) + " " + unit;
    }
}
