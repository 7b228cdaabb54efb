/*
 * A Robolectric shadow for YuvImage.compressToJpeg, which takes effect only in tests that list it
 * as a shadow. It converts the NV21 pixels inside the crop rect to ARGB and lets Bitmap.compress
 * write the JPEG into the stream. It returns whatever that compression returns.
 */
package cameratest;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.OutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** The device's NV21-to-JPEG encoder, which Robolectric lacks: converts the frame to RGB and lets Bitmap encode it. */
@Implements(YuvImage.class)
public class ShadowYuvImageJpeg {
    @RealObject
    private YuvImage image;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        byte[] nv21 = image.getYuvData();
        int width = image.getWidth();
        int height = image.getHeight();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                // Luma comes from the first width × height bytes, one byte per pixel. The & 0xff
                // makes a signed byte unsigned.
                int lum = nv21[y * width + x] & 0xff;
                // In NV21, one V,U pair serves each 2×2 block. Its row is y / 2 and its column is
                // x rounded down to even. For example, with width 1280, pixel (5, 3) reads its
                // pair at 921600 + 1280 + 4.
                int uv = width * height + (y / 2) * width + (x & ~1);
                // NV21 stores V before U, both centred on 128.
                int v = (nv21[uv] & 0xff) - 128;
                int u = (nv21[uv + 1] & 0xff) - 128;
                // Each channel is clamped to 0 to 255. With neutral chroma (U = V = 0), r, g and b
                // all equal the luma, giving grey.
                int r = Math.max(0, Math.min(255, (int) (lum + 1.402f * v)));
                int g = Math.max(0, Math.min(255, (int) (lum - 0.344f * u - 0.714f * v)));
                int b = Math.max(0, Math.min(255, (int) (lum + 1.772f * u)));
                argb[(y - rect.top) * rect.width() + x - rect.left] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }
}
