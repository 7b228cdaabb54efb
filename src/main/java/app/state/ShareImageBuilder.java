/*
 * Builds a framed copy of a bitmap for sharing. The source is drawn on a white canvas with a
 * 16-pixel border at the left, right and top and a taller strip below. When a Context is given,
 * two drawable resources are scaled into fixed rectangles in that strip. A null source gives null,
 * and a null Context gives the framed image without the strip graphics.
 */
package app.state;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;

import com.qb.qtranslator.R;

/**
 * build the image for sharing images
 */

public class ShareImageBuilder {
    public static Bitmap decorateShareImage(Bitmap originBmp, Context context) {
        if (originBmp == null)
            return null;

        Bitmap shareBmp = null, sourceBmp = null;

        int margin = 16;
        int left = margin;
        int top = margin;
        int right = margin;
        int bottom = 155;

        // For a 300x200 source, w = 16+16+300 = 332 and h = 16+16+155+200 = 387. The image ends at
        // y = 216, which leaves a 171-pixel strip below it.
        int w = left + right + originBmp.getWidth();
        int h = margin + top + bottom + originBmp.getHeight();

        Paint sPaint = new TextPaint();
        sPaint.setColor(Color.rgb(226, 226, 226));
        sPaint.setTextSize(16842900f);
        sPaint.setAntiAlias(true);
        sPaint.setStrokeWidth(2.0f);

        shareBmp = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(shareBmp);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(originBmp, left, top, sPaint);

        if (context == null)
            return shareBmp;

        // compose left image
        sourceBmp = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.share_pic_1);
        if (sourceBmp != null) {
            // Fixed 327x69 rectangle starting 51 pixels below the source image, whatever the
            // source width is.
            canvas.drawBitmap(sourceBmp, null, new Rect(left + 34, top
                    + originBmp.getHeight() + 51, left + 361,
                    top + originBmp.getHeight() + 120), sPaint);
        }

        // compose right image
        sourceBmp = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.share_pic_2);
        if (sourceBmp != null) {

            // Measured from w, so it tracks the right side: for w = 332 the rectangle runs from x
            // = 161 to 272 and is 111 pixels tall, a 111x111 square.
            canvas.drawBitmap(sourceBmp, null, new Rect(left + w - margin * 2 - 155, top
                    + originBmp.getHeight() + 30, left + w - margin * 2 - 44, top
                    + originBmp.getHeight() + 141), sPaint);
        }
        return shareBmp;
    }

}
