/*
 * Loads, transforms and writes Android bitmaps. Decoding from a path or a content Uri runs two
 * passes: one reads only the bounds, the other decodes with an inSampleSize worked out from them.
 * For paths the limit is the 960 pixels from getMaxWidth and getMaxHeight. encodeImageBase64
 * chains that sampled decode with an EXIF-based rotation, JPEG compression and Base64, and
 * compressToSize repeats scaleBitmap until bitmapToBytes reports a small enough JPEG. Methods
 * taking a bitmap never recycle it.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    /**
     * Doubles the sample size, starting from 1, while halving the image once more would still
     * leave its width or height at 960 or more, the bound from getMaxWidth and getMaxHeight. A
     * 4000x3000 image goes 1, 2, 4 and stops there, because 4000/4/2 is 500 and 3000/4/2 is 375,
     * so it decodes near 1000x750. Bounds of -1 from a failed decode give 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        while (width / inSampleSize / 2 >= getMaxWidth()
                || height / inSampleSize / 2 >= getMaxHeight()) {
            inSampleSize = inSampleSize * 2;
        }
        return inSampleSize;
    }

    /**
     * Scales by 0.8 on each side once before any size check. It then keeps scaling by 0.8 while
     * the quality-100 JPEG is larger than targetByteCount, each step keeping about 64% of the
     * pixels. Each intermediate bitmap is recycled once its smaller copy exists.
     */
    public static Bitmap compressToSize(Bitmap bitmap, int targetByteCount) {
        final float rate = .8f;
        Bitmap b = scaleBitmap(bitmap, rate, rate);
        if (b == null) {
            return null;
        }
        while (bitmapToBytes(b).length > targetByteCount) {
            Bitmap scaled = scaleBitmap(b, rate, rate);
            if (b == null) {
                return null;
            }
            b.recycle();
            b = scaled;
        }
        return b;
    }

    /**
     * Decodes at full size with default options; BitmapFactory returns null when the file cannot
     * be decoded.
     */
    public static Bitmap decodeFileNoScale(String imgPath) throws IOException {
        return BitmapFactory.decodeFile(imgPath, new BitmapFactory.Options());
    }

    public static Bitmap decodeSampledFile(String imgPath) {
        // 第一次解析将inJustDecodeBounds设置为true, 来获取图片的大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
        // bitmap. It must be cleared again before the second decode, or that decode would return
        // no bitmap either.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imgPath, options);
        options.inSampleSize = calculateInSampleSize(options, getMaxWidth(),
                getMaxHeight());
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imgPath, options);
    }

    /**
     * Samples only when the longer side exceeds 2048, using integer division, so a 5000x3000 image
     * gets 5000/2048 = 2. A square image skips both branches and decodes at full size whatever its
     * side. The Uri is opened twice because the first decodeStream consumes the stream.
     */
    public static Bitmap decodeUriSampled(Context context, Uri uri) throws FileNotFoundException, IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);

        // 解析出文件的宽和高
        BitmapFactory.Options o = new BitmapFactory.Options();
        // true:只取得图片的信息 不会取得图片数据
        o.inJustDecodeBounds = true;
        // true允许优化抖动图像和解码
        o.inDither = true;
        // 色彩还原方式
        o.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(in, null, o);
        in.close();

        // 判断是否超过指定尺寸
        int width = o.outWidth;
        int height = o.outHeight;

        //判断不超过限定的最大宽度、最大高度值
        final int MAX_SIZE = 2048;
        // outWidth and outHeight stay -1 when the bounds pass could not read the image.
        if (width == -1 || height == -1) {
            return null;
        }

        int scale = 1;
        if (width > height && width > MAX_SIZE) {
            scale = width / MAX_SIZE;
        } else if (width < height && height > MAX_SIZE) {
            scale = height / MAX_SIZE;
        }
        if (scale <= 0) {
            scale = 1;
        }

        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        decodeOptions.inSampleSize = scale;

        decodeOptions.inDither = true;
        decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // 重新打开获取对应的bitmap
        in = context.getContentResolver().openInputStream(uri);
        Bitmap b = BitmapFactory.decodeStream(in, null, decodeOptions);
        in.close();

        return b;
    }

    /**
     * Decodes with the 960-pixel sampling and turns the pixels by 90 or 180 degrees from the EXIF
     * orientation tag. It returns quality-70 JPEG bytes in Base64 with Base64.DEFAULT line breaks.
     * Other orientation values, 270 and mirrored ones included, leave the matrix as identity, and
     * an unreadable EXIF header means the unrotated image is encoded. Returns null when the file
     * cannot be decoded.
     */
    public static String encodeImageBase64(String strPicPath) {
        Bitmap bm = decodeSampledFile(strPicPath);
        if (bm == null) {
            return null;
        }
        Bitmap rotatedBm;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ExifInterface exif = null;
        Matrix matrix = new Matrix();
        try {
            exif = new ExifInterface(strPicPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.postRotate(90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.postRotate(180);
                    break;
                default:
                    break;
            }

            rotatedBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
            rotatedBm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bytes = baos.toByteArray();
            String str = Base64.encodeToString(bytes, Base64.DEFAULT);
            bm.recycle();
            rotatedBm.recycle();
            return str;
        } else {
            bm.compress(Bitmap.CompressFormat.JPEG, 70, baos);
            byte[] bytes = baos.toByteArray();
            String str = Base64.encodeToString(bytes, Base64.DEFAULT);
            bm.recycle();
            return str;
        }
    }

    /**
     * Uses JPEG at quality 100, so compressToSize measures size by this encoding rather than by
     * pixel count.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    private static int getMaxHeight() {
        return 960;
    }

    private static int getMaxWidth() {
        return 960;
    }

    /**
     * setRotate turns about the origin, and createBitmap sizes the result to fit the turned image,
     * so 90 degrees swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float angle) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.setRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * bitmap must not be null here. mx and my are per-side factors, such as 0.8 for 80%.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float mx, float my) {
        Matrix matrix = new Matrix();
        matrix.postScale(mx, my);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * mkdir creates only the last directory, so the parent of dir must already exist. The ".jpeg"
     * or ".png" suffix is added to fileName. The whole image is compressed into memory at quality
     * 100 before the file is opened, and PNG ignores that quality value.
     */
    public static void saveBitmap(String dir, String fileName, Bitmap bitmap,
                                  boolean isJpeg) throws IOException {
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }
        fileName = isJpeg ? fileName + ".jpeg" : fileName + ".png";
        file = new File(dir, fileName);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (isJpeg) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        } else {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        }
        byte[] bytes = baos.toByteArray();
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }

    /**
     * Returns null until the view has a non-zero size, which it gets from layout. The bitmap holds
     * whatever draw paints at that moment.
     */
    public static Bitmap viewToBitmap(View view, Bitmap.Config config) {
        if (view == null) {
            return null;
        }
        //利用bitmap生成画布
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), config);
            //把View画到画布上
            Canvas canvas = new Canvas(bitmap);
            view.draw(canvas);
            return bitmap;
        } else {
            return null;
        }
    }

}
