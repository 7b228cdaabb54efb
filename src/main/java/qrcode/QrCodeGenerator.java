/*
 * Encodes the text with ZXing's QR writer into a size-by-size module matrix, then copies that
 * matrix into an ARGB bitmap, black where a module is set and white elsewhere.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Encodes a text as a square black-on-white QR code bitmap of the given size in pixels.
 */
public class QrCodeGenerator {

    public static Bitmap generate(String content, int size) throws WriterException {
        BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // The pixels are stored row by row: with size 200, point (x=3, y=2) lands at index
                // 2*200+3 = 403, which is the layout createBitmap reads.
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
    }
}
