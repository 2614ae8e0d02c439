/*
 * Static helpers that classify an RGB colour from separately passed channel values.
 */
package com.ralravia.util;

import com.google.common.base.Preconditions;

public class ColorMath {

    private ColorMath() {
    }

    private static final float oneThird = 1 / 3.0f;

    public static boolean isSkinTone(int r, int g, int b) {
        // A zero sum means black, which is rejected here so that the normalisation below never
        // divides by zero.
        if (r + g + b == 0) {
            return false;
        } else {
            float total = r + g + b;
            // Each channel becomes its share of the sum. For example, (140, 95, 65) over 300 gives
            // 0.467, 0.317 and 0.217. All four threshold tests pass for these shares, so that
            // colour counts as skin.
            float rn = r / total, gn = g / total, bn = b / total;

            return bn < 1.249f * gn
                    && oneThird > .696f * rn
                    && oneThird > .014f + bn
                    && oneThird * gn < .108f;
        }
    }

    public static void toYuv(int r, int g, int b, float[] yuv) {
        // Any array whose length is not 3 is rejected with IllegalArgumentException.
        Preconditions.checkArgument(yuv.length == 3, "Wrong length for YUV");
        float rn = r / 255f, gn = g / 255f, bn = b / 255f;
        // For 0..255 input, luma and the two chroma values (offset by 0.5) each fall in 0..1. Pure
        // white gives 1, 0.5 and 0.5.
        yuv[0] = 0.299f * rn + 0.587f * gn + 0.114f * bn;
        yuv[1] = -0.1687f * rn - 0.3313f * gn + 0.5f * bn + 0.5f;
        yuv[2] = 0.5f * rn - 0.4187f * gn - 0.0813f * bn + 0.5f;
    }

    public static int chromaRange(int r, int g, int b) {
        int min = Math.min(r, Math.min(g, b));
        int max = Math.max(r, Math.max(g, b));
        // Returns 0 for any grey and 255 for a fully saturated primary such as (255, 0, 0).
        return max - min;
    }

    public static boolean allEqual(int r, int g, int b) {
        return r == g && g == b;
    }

    public static boolean isBlackOrWhiteOpaque(int r, int g, int b, int alpha) {
        if (alpha != 255) {
            return false;
        } else {
            // True only for fully opaque pure black or pure white.
            return allEqual(r, g, b) && (r == 0 || r == 255);
        }
    }
}
