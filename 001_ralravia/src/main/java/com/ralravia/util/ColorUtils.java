package com.ralravia.util;

import java.awt.Color;

/**
 * Colour helpers for the user interface.
 */
public final class ColorUtils {

    /** A fully transparent colour, for backgrounds of components that paint none. */
    public static final Color TRANSPARENT = new Color(0, 0, 0, 0);

    private ColorUtils() {
    }

    /**
     * @param amount from -1 to 1: above zero moves each channel that share of the way to white,
     *        below zero that share of the way to black; alpha is kept
     */
    public static Color derive(Color color, float amount) {
        // Zero counts as lightening, but a share of zero leaves the colour unchanged.
        final float target = amount >= 0 ? 255f : 0f;
        // The share is capped at 1, so amounts beyond ±1 act as ±1.
        final float share = Math.min(Math.abs(amount), 1f);
        return new Color(channel(color.getRed(), target, share), channel(color.getGreen(), target, share),
                channel(color.getBlue(), target, share), color.getAlpha());
    }

    private static int channel(int value, float target, float share) {
        // Linear step toward the target, rounded. E.g. red 100 at 0.1: 100 + 155 × 0.1 = 115.5,
        // which rounds to 116.
        return Math.round(value + (target - value) * share);
    }

    /** @return the colour moved a tenth of the way to white */
    public static Color lighter(Color color) {
        return derive(color, 0.1f);
    }

    /** @return the colour moved a tenth of the way to black */
    public static Color darker(Color color) {
        return derive(color, -0.1f);
    }

    /** @return the colour as "#rrggbb" */
    public static String toHex(Color color) {
        // Alpha is left out.
        return String.format("#%02x%02x%02x", color.getRed(), color.getGreen(), color.getBlue());
    }
}
