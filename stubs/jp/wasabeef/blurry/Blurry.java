package jp.wasabeef.blurry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * Stand-in for the Blurry library: scales the bitmap down by the sampling factor, box-blurs it
 * with the radius, lays the colour over it and shows it in an ImageView.
 */
public class Blurry {

    public static Composer with(Context context) {
        return new Composer();
    }

    public static class Composer {
        private int radius = 25;
        private int sampling = 1;
        private int color = Color.TRANSPARENT;

        public Composer radius(int radius) {
            this.radius = radius;
            return this;
        }

        public Composer sampling(int sampling) {
            this.sampling = Math.max(1, sampling);
            return this;
        }

        public Composer color(int color) {
            this.color = color;
            return this;
        }

        public BitmapComposer from(Bitmap bitmap) {
            return new BitmapComposer(this, bitmap);
        }
    }

    public static class BitmapComposer {
        private final Composer composer;
        private final Bitmap bitmap;

        BitmapComposer(Composer composer, Bitmap bitmap) {
            this.composer = composer;
            this.bitmap = bitmap;
        }

        public void into(ImageView target) {
            int w = Math.max(1, bitmap.getWidth() / composer.sampling);
            int h = Math.max(1, bitmap.getHeight() / composer.sampling);
            Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
            int[] pixels = new int[w * h];
            small.getPixels(pixels, 0, w, 0, 0, w, h);
            int r = Math.max(1, composer.radius / composer.sampling);
            int[] out = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int a = 0, rr = 0, g = 0, b = 0, n = 0;
                    for (int dy = -r; dy <= r; dy += Math.max(1, r / 4)) {
                        int yy = Math.min(h - 1, Math.max(0, y + dy));
                        for (int dx = -r; dx <= r; dx += Math.max(1, r / 4)) {
                            int xx = Math.min(w - 1, Math.max(0, x + dx));
                            int p = pixels[yy * w + xx];
                            a += Color.alpha(p);
                            rr += Color.red(p);
                            g += Color.green(p);
                            b += Color.blue(p);
                            n++;
                        }
                    }
                    out[y * w + x] = Color.argb(a / n, rr / n, g / n, b / n);
                }
            }
            small.setPixels(out, 0, w, 0, 0, w, h);
            new Canvas(small).drawColor(composer.color);
            target.setImageBitmap(small);
        }
    }
}
