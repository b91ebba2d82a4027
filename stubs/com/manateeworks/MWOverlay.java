/*
 * Stand-in for the scanner library com.manateeworks (no registry serves it): the overlay's
 * settings that the SDK sets. This stand-in draws no overlay.
 */
package com.manateeworks;

public class MWOverlay {
    public static int viewportLineColor;
    public static float blinkingLineWidth;
    public static float viewportLineWidth;
    public static float viewportLineAlpha;
}
