/*
 * Renders translated text over an image. For each OCR record it crops the source region, passes
 * the crop and an empty bitmap of the same size to OpenCvJni.fusion, and uses the returned value
 * as a text colour. It then writes the record's target text into that patch and pastes the patch
 * at the record's position, rotated by its angle. render owns the canvas and the per-record loop,
 * and buildTextLayout picks a font size and wrapping that fit the record's box. The result is a
 * new bitmap of the source's size holding only the optional background and these patches.
 */
package app.vision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import com.tencent.translator.jni.OpenCvJni;

import java.util.ArrayList;

import logging.Logger;
import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppRect;

public class OcrImageDrawer {

    public static Bitmap render(Bitmap srcBitmap, ArrayList<AppImageScanTranslateRecord> ocrList,
            Bitmap bgBitmap) {
        // Padding around each box is zero, so boxes are used as given apart from clamping.
        final int x_a = 0;
        final int y_a = 0;
        int sourceWidth = srcBitmap.getWidth();
        int sourceHeight = srcBitmap.getHeight();
        Bitmap targetBitmap = Bitmap.createBitmap(srcBitmap.getWidth(),
                srcBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);

        // 创建画布
        Canvas canvas = new Canvas(targetBitmap);

        // Anti-aliasing and bitmap filtering apply to everything drawn on this canvas, including
        // the rotated patches.
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.LEFT);

        // The background is drawn unscaled at the top-left; without one the target stays
        // transparent.
        if (bgBitmap != null) {
            canvas.drawBitmap(bgBitmap, 0.0f, 0.0f, paint);
        }

        final OpenCvJni cvJni = new OpenCvJni();
        TextPaint textPrint = new TextPaint();
        textPrint.setStrokeWidth(3);
        textPrint.setColor(Color.BLACK);
        textPrint.setTextAlign(Paint.Align.LEFT);
        textPrint.setAntiAlias(true);
        if (ocrList != null) {
            for (AppImageScanTranslateRecord result : ocrList) {
                if (result == null) {
                    continue;
                }
                AppRect rect = result.getRect();
                if (rect == null) {
                    continue;
                }

                // Clamps the box to the source: left and top at least 0, right and bottom at most
                // size minus 1. Example: source 800x600 and box (-10,20)-(900,80) give left 0, top
                // 20, right 799, bottom 80, a 799x60 crop.
                int calculateX = rect.x1 - x_a;
                int left = Math.max(0, calculateX);
                int calculateY = rect.y1 - y_a;
                int top = Math.max(0, calculateY);

                int calculateWidth = rect.x2 + x_a;
                int right = Math.min(sourceWidth - 1, calculateWidth);
                int calculateHeight = rect.y2 + y_a;
                int bottom = Math.min(sourceHeight - 1, calculateHeight);
                int width = right - left;
                int height = bottom - top;
                // Boxes that are empty or lie outside the source after clamping are skipped.
                if (width > 0 && height > 0) {
                    width = Math.min(width, sourceWidth);
                    height = Math.min(height, sourceHeight);
                    Bitmap retBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

                    Matrix origin = new Matrix();
                    // The record's angle is in radians and is negated and converted to degrees for
                    // Canvas.rotate; 0.1 rad gives about -5.73 degrees.
                    final float angle = (float) (-result.angle * 180 / Math.PI);
                    origin.postRotate(angle);
                    Bitmap targetBit = null;
                    targetBit = Bitmap.createBitmap(srcBitmap, left, top,
                            width, height);
                    long bgrColor = 0;
                    // If the native library is not initialised, the patch is plain grey and
                    // bgrColor stays 0, so the text comes out black.
                    if (targetBit != null && retBitmap != null && OpenCvJni.isInit) {
                        bgrColor = cvJni.fusion(targetBit, retBitmap);
                    } else {
                        try {
                            retBitmap.eraseColor(Color.GRAY);
                        } catch (Exception e) {
                        }
                    }

                    // Red is read from bits 16-23, green from 8-15 and blue from 0-7; 0x336699
                    // gives r 0x33, g 0x66, b 0x99.
                    int r = (int) ((bgrColor & 0xFF0000) >> 16);
                    int g = (int) ((bgrColor & 0x00FF00) >> 8);
                    int b = (int) (bgrColor & 0x0000FF);
                    int inverseColor = Color.argb(255, r, g, b);

                    float hsv[] = new float[3];
                    Color.colorToHSV(inverseColor, hsv);
                    // Hue and saturation are kept but value is forced to 1 or 0. 0x336699 has
                    // value 0x99/255 = 0.6, so it becomes full brightness.
                    if (hsv[2] > 0.5f) {
                        hsv[2] = 1.0f;
                    } else {
                        hsv[2] = 0.0f;
                    }
                    inverseColor = Color.HSVToColor(hsv);

                    Canvas c = new Canvas(retBitmap);
                    textPrint.setColor(inverseColor);
                    StaticLayout staticLayout = buildTextLayout(result, textPrint);
                    staticLayout.draw(c);

                    // 平移到文本框位置并按角度旋转
                    canvas.save();
                    // Uses the record's unclamped x1,y1 and rotates about that corner. save and
                    // restore stop one record's transform from carrying into the next.
                    canvas.translate(result.getRect().x1, result.getRect().y1);

                    canvas.rotate(angle);
                    canvas.drawBitmap(retBitmap, 0, 0, paint);

                    canvas.restore();
                }
            }
        }

        return targetBitmap;
    }

    /**
     * Starts with a font size equal to the box height, wraps to the box width, and then shrinks by
     * 2 while the layout is taller than the box and the size is above 2. For a 40-pixel box, sizes
     * 40, 38, 36 and so on are tried until the text fits. If the unwrapped text is narrower than
     * the box, the layout is rebuilt centred, without the indent, at the size reached.
     */
    private static StaticLayout buildTextLayout(AppImageScanTranslateRecord result, TextPaint textPrint) {
        float fontSize = result.getRect().y2 - result.getRect().y1;
        textPrint.setTextSize(fontSize);
        SpannableString text = new SpannableString(result.getTargetText());
        // The head indent is in image x, so subtracting x1 makes it relative to the box; the span
        // indents the first line only.
        if (result.firstLineHeadIndent != 0) {
            text.setSpan(new LeadingMarginSpan.Standard(result.firstLineHeadIndent - result.getRect().x1, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        }
        StaticLayout staticLayout = new StaticLayout(text, textPrint, result.getRect().x2 - result.getRect().x1,
                Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        while(staticLayout.getHeight() > result.getRect().y2 - result.getRect().y1 && fontSize > 2){
            fontSize -= 2;
            textPrint.setTextSize(fontSize);
            text = new SpannableString(result.getTargetText());
            if (result.firstLineHeadIndent != 0) {
                text.setSpan(new LeadingMarginSpan.Standard(result.firstLineHeadIndent - result.getRect().x1, 0), 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
            staticLayout = new StaticLayout(text, textPrint, result.getRect().x2 - result.getRect().x1,
                    Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        }
        float textWidth = textPrint.measureText(result.getTargetText());
        float textline_length = result.getRect().x2 - result.getRect().x1;
        if (textWidth < textline_length) {
            // value is only logged and does not change the text size.
            float value = textline_length / textWidth;
            Logger.info("scaletex ==== value = " + value + " === text = "
                    + result.getTargetText(), "DrawOCRImageResultUtil.java", "getStaticLayout", 146);
            text = new SpannableString(result.getTargetText());
            staticLayout = new StaticLayout(text, textPrint, result.getRect().x2 - result.getRect().x1,
                    Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        }
        return staticLayout;
    }
}
