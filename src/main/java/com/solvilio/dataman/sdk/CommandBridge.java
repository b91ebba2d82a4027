package com.solvilio.dataman.sdk;

import com.manateeworks.BarcodeScanner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.function.IntSupplier;

/**
 * Runs the DMCC SET and GET commands of the camera reader's settings: CameraConnector's public
 * statics and the scanner's enabled symbologies. The answer is the value of a GET (several values
 * joined by a space), "" for a good SET, "101" for an unknown SYMBOL name, "102" for a missing or
 * bad value and "501" for a key that is not the bridge's, which CameraConnector then handles.
 */
class CommandBridge {

    /**
     * DMCC names for the scanner's code masks; any other name after "SYMBOL." answers 101.
     */
    private static final Map<String, Integer> SYMBOLOGIES = new HashMap<>();

    static {
        SYMBOLOGIES.put("DATAMATRIX", BarcodeScanner.MWB_CODE_MASK_DM);
        SYMBOLOGIES.put("QR", BarcodeScanner.MWB_CODE_MASK_QR);
        SYMBOLOGIES.put("AZTECCODE", BarcodeScanner.MWB_CODE_MASK_AZTEC);
        SYMBOLOGIES.put("PDF417", BarcodeScanner.MWB_CODE_MASK_PDF);
        SYMBOLOGIES.put("MAXICODE", BarcodeScanner.MWB_CODE_MASK_MAXICODE);
        SYMBOLOGIES.put("C39", BarcodeScanner.MWB_CODE_MASK_39);
        SYMBOLOGIES.put("C93", BarcodeScanner.MWB_CODE_MASK_93);
        SYMBOLOGIES.put("C128", BarcodeScanner.MWB_CODE_MASK_128);
        SYMBOLOGIES.put("CODABAR", BarcodeScanner.MWB_CODE_MASK_CODABAR);
        SYMBOLOGIES.put("I2O5", BarcodeScanner.MWB_CODE_MASK_25);
        SYMBOLOGIES.put("UPC-EAN", BarcodeScanner.MWB_CODE_MASK_EANUPC);
        SYMBOLOGIES.put("DATABAR", BarcodeScanner.MWB_CODE_MASK_DATABAR);
    }

    /** A setting that takes one number from min to max; the resets put back its first value. */
    private static final class IntSetting {
        final int min;
        final int max;
        final IntSupplier get;
        final IntConsumer set;
        final int initial;

        IntSetting(int min, int max, IntSupplier get, IntConsumer set) {
            this.min = min;
            this.max = max;
            this.get = get;
            this.set = set;
            // Read when the class loads, so the resets go back to the values the statics held at
            // that moment.
            this.initial = get.getAsInt();
        }
    }

    private static final Map<String, IntSetting> SETTINGS = new HashMap<>();

    static {
        // One bit for each result type: with four types the max is 15.
        SETTINGS.put("DATA.RESULT-TYPE", new IntSetting(0, (1 << CameraConnector.param_resultTypeArray.length) - 1,
                () -> CameraConnector.param_resultType, CommandBridge::setResultType));
        SETTINGS.put("COM.DMCC-HEADER", new IntSetting(0, 1,
                () -> CameraConnector.param_dmcc_header, v -> CameraConnector.param_dmcc_header = v));
        SETTINGS.put("COM.DMCC-RESPONSE", new IntSetting(0, 2,
                () -> CameraConnector.param_dmcc_response, v -> CameraConnector.param_dmcc_response = v));
        SETTINGS.put("TRIGGER.TYPE", new IntSetting(0, 5,
                () -> CameraConnector.param_triggerType, v -> CameraConnector.param_triggerType = v));
        SETTINGS.put("DECODER.MAX-SCAN-TIMEOUT", new IntSetting(0, Integer.MAX_VALUE,
                () -> CameraConnector.param_timeout, v -> CameraConnector.param_timeout = v));
        SETTINGS.put("IMAGE.FORMAT", new IntSetting(0, 2,
                () -> CameraConnector.param_imageFormat, v -> CameraConnector.param_imageFormat = v));
        SETTINGS.put("IMAGE.QUALITY", new IntSetting(1, 100,
                () -> CameraConnector.param_jpegQuality, v -> CameraConnector.param_jpegQuality = v));
        SETTINGS.put("IMAGE.SIZE", new IntSetting(0, 3,
                () -> CameraConnector.param_imageSize, v -> CameraConnector.param_imageSize = v));
    }

    // The other statics' first values
    private static final int DEFAULT_BEEPS = CameraConnector.numberOfBeeps;
    private static final int DEFAULT_BEEP_PITCH = CameraConnector.beepPitch;
    private static final boolean DEFAULT_LIGHT = CameraConnector.param_lightInternalEnable;

    String run(String command, String key, String param1, String param2, String param3) {
        // Only "SET" changes anything; every other command, GET included, is answered as a GET.
        boolean set = command.equals("SET");
        // Symbologies are checked first, so a SYMBOL key never reaches the settings or the 501
        // answer.
        if (key.startsWith("SYMBOL.")) {
            Integer mask = SYMBOLOGIES.get(key.substring("SYMBOL.".length()));
            if (mask == null) {
                return "101";
            }
            // The active codes are read back so that a SET changes only this symbology's bit.
            int codes = BarcodeScanner.MWBgetActiveCodes();
            if (!set) {
                return (codes & mask) != 0 ? "ON" : "OFF";
            }
            // ON and OFF must match exactly; "on" in lower case gives 102.
            Boolean on = onOff(param1);
            if (on == null) {
                return "102";
            }
            BarcodeScanner.MWBsetActiveCodes(on ? codes | mask : codes & ~mask);
            return "";
        }
        IntSetting setting = SETTINGS.get(key);
        if (setting != null) {
            if (!set) {
                return String.valueOf(setting.get.getAsInt());
            }
            // number gives -1 for anything out of range, and no range here starts below 0.
            int value = number(param1, setting.min, setting.max);
            if (value < 0) {
                return "102";
            }
            setting.set.accept(value);
            return "";
        }
        switch (key) {
            case "BEEP.GOOD":
                if (!set) {
                    return CameraConnector.numberOfBeeps + " " + CameraConnector.beepPitch;
                }
                // Both are checked before either is stored, so a bad pitch leaves the beep count
                // as it was.
                int count = number(param1, 0, 3);
                int pitch = number(param2, 0, 2);
                if (count < 0 || pitch < 0) {
                    return "102";
                }
                CameraConnector.numberOfBeeps = count;
                CameraConnector.beepPitch = pitch;
                return "";
            case "LIGHT.INTERNAL-ENABLE":
                if (!set) {
                    return CameraConnector.param_lightInternalEnable ? "ON" : "OFF";
                }
                Boolean on = onOff(param1);
                if (on == null) {
                    return "102";
                }
                setLight(on);
                return "";
            default:
                // CameraConnector compares this by reference, so it must stay the literal itself
                return "501";
        }
    }

    /**
     * CONFIG.DEFAULT (false) keeps the two COM.DMCC settings, so that the host keeps its framing;
     * DEVICE.DEFAULT (true) resets them too.
     */
    void resetSDK(boolean device) {
        for (Map.Entry<String, IntSetting> setting : SETTINGS.entrySet()) {
            // CONFIG.DEFAULT skips only the keys under "COM.DMCC-".
            if (device || !setting.getKey().startsWith("COM.DMCC-")) {
                setting.getValue().set.accept(setting.getValue().initial);
            }
        }
        CameraConnector.numberOfBeeps = DEFAULT_BEEPS;
        CameraConnector.beepPitch = DEFAULT_BEEP_PITCH;
        setLight(DEFAULT_LIGHT);
        // Every symbology comes back on, whatever was on when the class loaded.
        BarcodeScanner.MWBsetActiveCodes(BarcodeScanner.MWB_CODE_MASK_ALL);
    }

    /** Bit k of the mask turns on result type k (0 plain text, 1 XML, 2 statistics, 3 image...). */
    private static void setResultType(int mask) {
        CameraConnector.param_resultType = mask;
        // Keeps the flags in step with the mask; SET has already rejected bits past the array's
        // length.
        for (int k = 0; k < CameraConnector.param_resultTypeArray.length; k++) {
            CameraConnector.param_resultTypeArray[k] = (mask & (1 << k)) != 0;
        }
    }

    // The connector reads param_startWithFlash, so both follow the DMCC setting
    private static void setLight(boolean on) {
        CameraConnector.param_lightInternalEnable = on;
        CameraConnector.param_startWithFlash = on;
    }

    private static Boolean onOff(String value) {
        return value.equals("ON") ? Boolean.TRUE : value.equals("OFF") ? Boolean.FALSE : null;
    }

    /** The value as a number from min to max (min is never below 0), or -1 when it is not one. */
    private static int number(String value, int min, int max) {
        try {
            // parseInt throws NumberFormatException on null as well, so a missing value also gives
            // -1; "+5" and "05" parse as 5.
            int number = Integer.parseInt(value);
            return number >= min && number <= max ? number : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
