/*
 * Composes a fixed 750 by 1334 share poster on a new bitmap. The layers go down in order: the
 * picture scaled to full width, a QR code for webUrl, the logo, an optional circular avatar, the
 * bottom banner pinned to the lower edge, and, when dubbing data is given, three stacked text
 * blocks. The second and third text blocks are placed using the measured heights of the blocks
 * above them.
 */
package video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.VideoDubData;
import com.qb.qtranslator.qutil.UiUtils;

import qrcode.QrCodeGenerator;

public class PosterRenderer {

    public static Bitmap renderPoster(Bitmap picBitmap,
                                      String webUrl,
                                      Context context,
                                      VideoDubData data,
                                      Bitmap avater){
        // Without a picture there is nothing to draw on, so null is returned instead of a poster.
        if (picBitmap == null){
            return null;
        }

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        textPaint.setAntiAlias(true);
        textPaint.setFilterBitmap(false);

        Bitmap bitmap = Bitmap.createBitmap(750, 1334, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
                Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        canvas.setDrawFilter(pfd);

        Matrix matrix = new Matrix();
        // The width is fitted to 750 and the height follows; for example, a 1500 by 2000 picture
        // is drawn at half size, 750 by 1000, and anything taller than 1334 is cut off.
        float scale = 750f / picBitmap.getWidth();
        matrix.postScale(scale, scale);
        canvas.drawBitmap(picBitmap, matrix, textPaint);

        try {
            Bitmap qrCodeBitmap = QrCodeGenerator.generate(webUrl, 150);
            // The 150 pixel code is drawn into a 120 by 120 box in the top right corner.
            canvas.drawBitmap(qrCodeBitmap, null, new Rect(590, 40, 710, 160), textPaint);
        } catch (Exception e) {
            // the QR code is optional; the poster is drawn without it
        }

        Bitmap logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo_english);
        canvas.drawBitmap(logoBitmap, null, new Rect(409, 40, 575, 154), textPaint);

        if (avater != null) {
            // A 120 by 120 box; circleCrop makes the corners transparent first.
            Rect avaterRect = new Rect(60, 207, 180, 327);
            canvas.drawBitmap(circleCrop(avater), null, avaterRect, textPaint);
        }

        Bitmap bottomBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bottom_english);
        Rect bottomRect = new Rect(0, 1334 - bottomBitmap.getHeight(), 750, 1334);
        Matrix matrix2 = new Matrix();
        float scale2;
        // Only banners wider than 750 are shrunk, and narrower ones keep their size. For a 1500 by
        // 400 banner, scale2 is 0.5 and the translation puts its top at 1334 - 200 = 1134.
        if (bottomBitmap.getWidth() > 750){
            scale2 = 750f / bottomBitmap.getWidth();
            matrix2.postScale(scale2, scale2);
        }else {
            scale2 = 1.0f;
        }

        matrix2.postTranslate(0,1334 - bottomBitmap.getHeight() * scale2 );
        canvas.drawBitmap(bottomBitmap, matrix2, textPaint);

        if (data != null){
            textPaint.setColor(Color.WHITE);
            canvas.save();
            // Text blocks are 638 wide and start at x 56, leaving 56 pixels on each side of the
            // 750 width.
            canvas.translate(56, 360);
            textPaint.setTextSize(UiUtils.dp2px(28));
            StaticLayout mTextLayout = new StaticLayout(data.sourceText,
                    textPaint, 638, Layout.Alignment.ALIGN_NORMAL, 0.9f, 1.0f, true);
            mTextLayout.draw(canvas);
            canvas.restore();
            int sourceTextHeight = mTextLayout.getHeight();

            textPaint.setTextSize(UiUtils.dp2px(15));
            mTextLayout = new StaticLayout(data.targetText,
                    textPaint, 638, Layout.Alignment.ALIGN_NORMAL, 1.1f, 1.0f, true);
            canvas.save();
            // The target starts 48 below the source block, for example at 508 when the source is
            // 100 high.
            canvas.translate(56, 360 + sourceTextHeight + 48);
            mTextLayout.draw(canvas);
            canvas.restore();

            int targetTextHeight = mTextLayout.getHeight();

            textPaint.setTextSize(UiUtils.dp2px(9));

            mTextLayout = new StaticLayout(data.brief,
                    textPaint, 638, Layout.Alignment.ALIGN_NORMAL, 0.9f, 1.0f, true);
            canvas.save();
            // This leaves a 30 pixel gap after the target block: with a source of 100 and a target
            // of 60, the target ends at 568 and the brief starts at 598.
            canvas.translate(56, 360 + sourceTextHeight + targetTextHeight + 78);
            mTextLayout.draw(canvas);
            canvas.restore();




        }

        return bitmap;

    }



    /**
     * Returns a copy the size of bitmap in which only pixels inside a circle stay visible. The
     * circle is centred and its radius is half the width, so a 100 by 80 input keeps a circle of
     * radius 50 that is clipped at the top and bottom edges.
     */
    public static Bitmap circleCrop(Bitmap bitmap) {
        Bitmap target = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // SRC_IN keeps the source pixels only where the circle was drawn and leaves the rest
        // transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return target;
    }


}
