package com.solvilio.dataman.sdk;

/**
 * The {@link PreviewOption} provides the available options to customize the
 * preview.
 */
public class PreviewOption {
    /** ZoomButton button is not displayed if checked */
    public static final int NO_ZOOM_BUTTON = 0x01;
    /** Illumination button is not displayed if checked */
    public static final int NO_ILLUMINATION_BUTTON = 0x02;
    /** Hardware trigger mode is enabled if set */
    public static final int HARDWARE_TRIGGER = 0x04;
    /** The initial preview state is paused if set */
    public static final int PAUSED = 0x08;
    /** The preview is always shown if set */
    public static final int ALWAYS_SHOW = 0x10;

    /** Default settings */
    public static final int DEFAULTS = 0;
}
