package com.solvilio.dataman.sdk;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Writes a bitmap as the bytes of a complete Windows .bmp file, for IMAGE.FORMAT 0.
 */
class BitmapGenerator {

    private static final int FILE_HEADER_SIZE = 14;
    private static final int INFO_HEADER_SIZE = 40;

    /**
     * Grayscale gives 8 bits a pixel with a 256-level gray palette; otherwise 24 bits a pixel
     * (blue, green, red). Rows go bottom-up, each padded to a multiple of four bytes.
     */
    static byte[] generateBitmap(Bitmap bitmap, boolean grayscale) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int bytesPerPixel = grayscale ? 1 : 3;
        // Rounds up to four bytes: 5 pixels of 3 bytes are 15 bytes, stored as 16.
        int rowSize = (width * bytesPerPixel + 3) & ~3;
        int paletteSize = grayscale ? 256 * 4 : 0;
        // 1078 for grayscale (14 + 40 + 1024 of palette), 54 for colour.
        int dataOffset = FILE_HEADER_SIZE + INFO_HEADER_SIZE + paletteSize;
        byte[] bmp = new byte[dataOffset + rowSize * height];

        bmp[0] = 'B';
        bmp[1] = 'M';
        // All fields are little-endian; offset 2 holds the whole file's size.
        putInt(bmp, 2, bmp.length);
        putInt(bmp, 10, dataOffset);
        putInt(bmp, 14, INFO_HEADER_SIZE);
        putInt(bmp, 18, width);
        // A positive height marks bottom-up rows, which is why row y is written at height - 1 - y.
        putInt(bmp, 22, height);
        putShort(bmp, 26, 1);                       // planes
        putShort(bmp, 28, bytesPerPixel * 8);
        putInt(bmp, 34, rowSize * height);
        putInt(bmp, 38, 2835);                      // 72 dpi, in pixels a metre
        putInt(bmp, 42, 2835);
        if (grayscale) {
            putInt(bmp, 46, 256);
            for (int i = 0; i < 256; i++) {
                int entry = FILE_HEADER_SIZE + INFO_HEADER_SIZE + i * 4;
                // Each palette entry is blue, green, red and a fourth byte left 0, so index i is
                // gray level i.
                bmp[entry] = bmp[entry + 1] = bmp[entry + 2] = (byte) i;
            }
        }

        int[] pixels = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(pixels, 0, width, 0, y, width, 1);
            int row = dataOffset + (height - 1 - y) * rowSize;
            for (int x = 0; x < width; x++) {
                int color = pixels[x];
                if (grayscale) {
                    bmp[row + x] = (byte) luminance(color);
                } else {
                    bmp[row + x * 3] = (byte) Color.blue(color);
                    bmp[row + x * 3 + 1] = (byte) Color.green(color);
                    bmp[row + x * 3 + 2] = (byte) Color.red(color);
                }
            }
        }
        return bmp;
    }

    /** The gray level (0 to 255) of a colour, weighted as the eye sees it. */
    static int luminance(int color) {
        // The weights add up to 1000, so white stays 255 and the division only rounds down.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    private static void putInt(byte[] data, int offset, int value) {
        putShort(data, offset, value);
        putShort(data, offset + 2, value >>> 16);
    }

    private static void putShort(byte[] data, int offset, int value) {
        data[offset] = (byte) value;
        data[offset + 1] = (byte) (value >>> 8);
    }
}
