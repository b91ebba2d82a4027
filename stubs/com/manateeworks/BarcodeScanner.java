/*
 * Stand-in for the scanner library com.manateeworks (no registry serves it): a small working
 * replacement that decodes grayscale frames with ZXing core, trying only the enabled symbologies.
 * Its licence check always refuses; nothing makes it pass.
 */
package com.manateeworks;

import android.content.Context;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class BarcodeScanner {

    public static final int MWB_CODE_MASK_DM = 0x0001;
    public static final int MWB_CODE_MASK_QR = 0x0002;
    public static final int MWB_CODE_MASK_AZTEC = 0x0004;
    public static final int MWB_CODE_MASK_PDF = 0x0008;
    public static final int MWB_CODE_MASK_MAXICODE = 0x0010;
    public static final int MWB_CODE_MASK_39 = 0x0020;
    public static final int MWB_CODE_MASK_93 = 0x0040;
    public static final int MWB_CODE_MASK_128 = 0x0080;
    public static final int MWB_CODE_MASK_CODABAR = 0x0100;
    public static final int MWB_CODE_MASK_25 = 0x0200;
    public static final int MWB_CODE_MASK_EANUPC = 0x0400;
    public static final int MWB_CODE_MASK_DATABAR = 0x0800;
    public static final int MWB_CODE_MASK_ALL = 0x0FFF;

    /** The registration's answer for a key that is not valid: every key, here. */
    public static final int MWB_RTREG_INVALID_KEY = -1;

    public static class MWResult {
        public String text;
        public byte[] bytes;
        public int type;
    }

    private static final Map<BarcodeFormat, Integer> MASKS = new EnumMap<>(BarcodeFormat.class);
    // The result type numbers, as the SDK names them
    private static final Map<BarcodeFormat, Integer> TYPES = new EnumMap<>(BarcodeFormat.class);

    static {
        put(BarcodeFormat.DATA_MATRIX, MWB_CODE_MASK_DM, 1);
        put(BarcodeFormat.CODE_39, MWB_CODE_MASK_39, 2);
        put(BarcodeFormat.RSS_14, MWB_CODE_MASK_DATABAR, 3);
        put(BarcodeFormat.RSS_EXPANDED, MWB_CODE_MASK_DATABAR, 4);
        put(BarcodeFormat.EAN_13, MWB_CODE_MASK_EANUPC, 7);
        put(BarcodeFormat.EAN_8, MWB_CODE_MASK_EANUPC, 8);
        put(BarcodeFormat.UPC_A, MWB_CODE_MASK_EANUPC, 9);
        put(BarcodeFormat.UPC_E, MWB_CODE_MASK_EANUPC, 10);
        put(BarcodeFormat.CODE_128, MWB_CODE_MASK_128, 11);
        put(BarcodeFormat.PDF_417, MWB_CODE_MASK_PDF, 12);
        put(BarcodeFormat.QR_CODE, MWB_CODE_MASK_QR, 13);
        put(BarcodeFormat.AZTEC, MWB_CODE_MASK_AZTEC, 14);
        put(BarcodeFormat.ITF, MWB_CODE_MASK_25, 15);
        put(BarcodeFormat.CODE_93, MWB_CODE_MASK_93, 17);
        put(BarcodeFormat.CODABAR, MWB_CODE_MASK_CODABAR, 18);
        put(BarcodeFormat.MAXICODE, MWB_CODE_MASK_MAXICODE, 29);
    }

    private static void put(BarcodeFormat format, int mask, int type) {
        MASKS.put(format, mask);
        TYPES.put(format, type);
    }

    private static int activeCodes = MWB_CODE_MASK_ALL;

    public static int MWBregisterSDK(String key, Context context) {
        return MWB_RTREG_INVALID_KEY;
    }

    public static void MWBsetActiveCodes(int codeMask) {
        activeCodes = codeMask;
    }

    public static int MWBgetActiveCodes() {
        return activeCodes;
    }

    /**
     * Decodes an 8-bit grayscale image, one byte a pixel row by row (an NV21 frame's Y plane
     * qualifies as it is); null when no enabled symbology is found.
     */
    public static MWResult MWBscanGrayscaleImage(byte[] gray, int width, int height) {
        EnumSet<BarcodeFormat> formats = EnumSet.noneOf(BarcodeFormat.class);
        for (Map.Entry<BarcodeFormat, Integer> mask : MASKS.entrySet()) {
            if ((activeCodes & mask.getValue()) != 0) {
                formats.add(mask.getKey());
            }
        }
        // ZXing tries every format when it is given none
        if (formats.isEmpty()) {
            return null;
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(gray, width, height, 0, 0, width, height, false)));
        try {
            Result decoded = new MultiFormatReader().decode(image, hints);
            MWResult result = new MWResult();
            result.text = decoded.getText();
            result.bytes = decoded.getText().getBytes(StandardCharsets.UTF_8);
            result.type = TYPES.get(decoded.getBarcodeFormat());
            return result;
        } catch (ReaderException e) {
            return null;
        }
    }
}
