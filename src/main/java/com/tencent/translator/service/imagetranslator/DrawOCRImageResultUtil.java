/*
 * Builds the translated result image from OCR records, and computes crop areas for them.
 * cropBitmapWithRect cuts one rect out of a bitmap, and getCropRect unions record rects into one
 * bounding box. drawTextToBitmap works in two passes over the same canvas. First it paints, for
 * each record rect, a patch made by the OpenCV fusion call from the source crop, remembering a
 * text color per record. Then it lays out each record's target text with getStaticLayout, rotated
 * by the record angle and drawn in that color.
 */
package com.tencent.translator.service.imagetranslator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.LeadingMarginSpan;

import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppRect;
import com.tencent.translator.jni.OpenCvJni;
import com.tencent.translator.service.TRANSLATOR_ERROR;

import java.util.ArrayList;
import java.util.HashMap;

public class DrawOCRImageResultUtil
{
  /**
   * At 0 the patch cut around each record is exactly its rect, clipped to the image.
   */
  private static final int EXPAND_PIXEL = 0;
  
  /**
   * Returns the input bitmap itself when either argument is null, when the rect reaches outside
   * the bitmap, or when it has no positive width and height. Otherwise it returns a new bitmap of
   * the rect area; e.g. a 100x80 bitmap and rect (10,20)-(60,50) give a 50x30 crop.
   */
  public static Bitmap cropBitmapWithRect(Bitmap bitmap, AppRect rect)
  {
    if ((bitmap != null) && (rect != null) && (rect.x1 >= 0) && (rect.y1 >= 0) && (rect.x2 <= bitmap.getWidth()) && (rect.y2 <= bitmap.getHeight()))
    {
      int width = rect.x2 - rect.x1;
      int height = rect.y2 - rect.y1;
      if ((width > 0) && (height > 0) && (width <= bitmap.getWidth()) && (height <= bitmap.getHeight())) {
        bitmap = Bitmap.createBitmap(bitmap, Math.max(0, rect.x1), Math.max(0, rect.y1), width, height);
      }
    }
    return bitmap;
  }
  
  public static Bitmap drawTextToBitmap(Bitmap source, ArrayList<ImageScanTranslateRecord> list, Bitmap background)
  {
    int width = source.getWidth();
    int height = source.getHeight();
    // The output is a fresh bitmap the size of source; source is only read for crops and is never
    // drawn on.
    Bitmap resultBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(resultBitmap);
    canvas.setDrawFilter(new PaintFlagsDrawFilter(0, 3));
    Paint paint = new Paint();
    paint.setStrokeWidth(3.0F);
    paint.setColor(-16777216);
    paint.setTextAlign(Paint.Align.LEFT);
    if (background != null) {
      // The background is the bottom layer, drawn unscaled at the origin.
      canvas.drawBitmap(background, 0.0F, 0.0F, paint);
    }
    OpenCvJni openCvJni = new OpenCvJni();
    // Maps each record object to the ARGB color found by fusion; the text pass looks colors up by
    // the same record object.
    HashMap textColors = new HashMap();
    if (list != null)
    {
      for (ImageScanTranslateRecord record : list)
      {
        if (record != null)
        {
          TranslateRecordRect rect = record.getRect();
          if (rect != null)
          {
            int left = Math.max(0, rect.x1 - EXPAND_PIXEL);
            int top = Math.max(0, rect.y1 - EXPAND_PIXEL);
            // Right and bottom clamp to width-1 and height-1, so a rect ending at the image edge
            // loses its last column or row; e.g. width 100, x1 40, x2 100 gives cropWidth 59.
            int right = Math.min(width - 1, rect.x2 + EXPAND_PIXEL);
            int bottom = Math.min(height - 1, rect.y2 + EXPAND_PIXEL);
            int cropWidth = right - left;
            int cropHeight = bottom - top;
            if ((cropWidth > 0) && (cropHeight > 0))
            {
              cropWidth = Math.min(cropWidth, width);
              cropHeight = Math.min(cropHeight, height);
              Bitmap fusedBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
              Matrix matrix = new Matrix();
              // angle is in radians and is negated to get canvas degrees; e.g. 0.5 gives about
              // -28.65.
              float degrees = (float)(-record.angle * 180.0D / 3.141592653589793D);
              matrix.postRotate(degrees);
              Bitmap croppedBitmap = Bitmap.createBitmap(source, left, top, cropWidth, cropHeight);
              // Bits 24 and up become alpha, 16-23 red, 8-15 green and 0-7 blue when unpacked
              // below; e.g. 0xFF336699 yields alpha 255, red 51, green 102, blue 153.
              long fusion;
              // Without an initialized OpenCV the patch is a solid fill and the text color a fixed
              // value, instead of both being derived from the crop.
              if (OpenCvJni.isInit)
              {
                fusion = openCvJni.fusion(croppedBitmap, fusedBitmap);
              }
              else
              {
                fusedBitmap.eraseColor(-1);
                fusion = -16777216L;
              }
              // the fusion result carries the text color as ARGB
              textColors.put(record, Integer.valueOf(Color.argb((int)((fusion & ~0xffffffL) >> 24), (int)((fusion & 0xff0000L) >> 16), (int)(fusion & 0xff00L) >> 8, (int)fusion & 0xff)));
              canvas.save();
              // The patch is placed at the rect's top-left corner and rotated about it, the same
              // transform the text pass applies, so the text lands on its own patch.
              canvas.translate(record.getRect().x1, record.getRect().y1);
              canvas.rotate(degrees);
              canvas.drawBitmap(fusedBitmap, 0.0F, 0.0F, paint);
              // Undoes the translate and rotate, so the next record starts from an untransformed
              // canvas.
              canvas.restore();
              paint.setStrokeWidth(1.0F);
              paint.setStyle(Paint.Style.STROKE);
              paint.setColor(-16711936);
            }
          }
        }
      }
    }
    // This pass starts only after every patch is drawn, so no patch can paint over another
    // record's text.
    TextPaint textPaint = new TextPaint();
    textPaint.setStrokeWidth(3.0F);
    textPaint.setColor(-16777216);
    textPaint.setTextAlign(Paint.Align.LEFT);
    System.currentTimeMillis();
    if (list != null)
    {
      int i = 0;
      while (i < list.size())
      {
        if (list.get(i) != null)
        {
          ImageScanTranslateRecord record = list.get(i);
          // Only rects with non-negative, ordered corners get text; this is stricter than the
          // clamping in the first pass.
          if ((record.getRect() != null) && (record.getRect().x1 >= 0) && (record.getRect().y1 >= 0) && (record.getRect().x2 >= 0) && (record.getRect().y2 >= 0) && (record.getRect().x1 <= record.getRect().x2) && (record.getRect().y1 <= record.getRect().y2))
          {
            canvas.save();
            canvas.translate(record.getRect().x1, record.getRect().y1);
            canvas.rotate((float)(-record.angle * 180.0D / 3.141592653589793D));
            // textPaint is shared across records, so a record with no color entry keeps the
            // previous record's color, or the initial one.
            if (textColors.get(record) != null) {
              textPaint.setColor(((Integer)textColors.get(record)).intValue());
            }
            StaticLayout staticLayout = getStaticLayout(record, textPaint);
            staticLayout.draw(canvas);
            canvas.restore();
          }
        }
        i += 1;
      }
    }
    return resultBitmap;
  }
  
  /**
   * Returns the bounding box of all non-null rects; e.g. (10,20)-(50,40) and (30,5)-(80,35) give
   * (10,5)-(80,40). A null list returns a new AppRect untouched, and a list with no usable rect
   * gives all zeros.
   */
  public static AppRect getCropRect(ArrayList<AppImageScanTranslateRecord> list)
  {
    AppRect cropRect = new AppRect();
    if (list == null) {
      return cropRect;
    }
    int left = 0;
    int top = 0;
    int right = 0;
    int bottom = 0;
    boolean seeded = false;
    for (int i = 0; i < list.size(); i++)
    {
      AppImageScanTranslateRecord record = list.get(i);
      if ((record != null) && (record.getRect() != null))
      {
        AppRect rect = record.getRect();
        // The first usable rect seeds the bounds; starting from zeros would drag left and top to 0
        // for rects away from the origin.
        if (!seeded)
        {
          seeded = true;
          left = rect.x1;
          top = rect.y1;
          right = rect.x2;
          bottom = rect.y2;
        }
        left = Math.min(left, rect.x1);
        top = Math.min(top, rect.y1);
        right = Math.max(right, rect.x2);
        bottom = Math.max(bottom, rect.y2);
      }
    }
    cropRect.x1 = left;
    cropRect.y1 = top;
    cropRect.x2 = right;
    cropRect.y2 = bottom;
    return cropRect;
  }
  
  /**
   * The font size starts at the rect height, and the layout wraps at the rect width.
   */
  private static StaticLayout getStaticLayout(ImageScanTranslateRecord record, TextPaint paint)
  {
    float textSize = record.getRect().y2 - record.getRect().y1;
    paint.setTextSize(textSize);
    SpannableString text = new SpannableString(record.getTargetText());
    if (record.firstLineHeadIndent != 0) {
      text.setSpan(new LeadingMarginSpan.Standard(record.firstLineHeadIndent - record.getRect().x1, 0), 0, text.length(), 18);
    }
    StaticLayout staticLayout = new StaticLayout(text, paint, record.getRect().x2 - record.getRect().x1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    // shrink the text until it fits into the height of the rect
    while ((staticLayout.getHeight() > record.getRect().y2 - record.getRect().y1) && (textSize > 2.0F))
    {
      textSize -= 2.0F;
      paint.setTextSize(textSize);
      text = new SpannableString(record.getTargetText());
      if (record.firstLineHeadIndent != 0) {
        text.setSpan(new LeadingMarginSpan.Standard(record.firstLineHeadIndent - record.getRect().x1, 0), 0, text.length(), 18);
      }
      staticLayout = new StaticLayout(text, paint, record.getRect().x2 - record.getRect().x1, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
    }
    return staticLayout;
  }
}
