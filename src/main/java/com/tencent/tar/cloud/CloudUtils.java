/*
 * Prepares everything a cloud recognition or face request sends. Images are JPEG-encoded and may
 * be shrunk when not on Wi-Fi. The body is multipart/form-data built part by part under one
 * boundary. The signature is an HMAC-SHA1, keyed by the app key, over a query-like string that
 * ends in the MD5 hex of the images. Body and signature are built separately from the same
 * arguments, so passing different values to each makes them disagree.
 */
package com.tencent.tar.cloud;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Builds the cloud recognition requests: the JPEG upload, the multipart body and the request
 * signature (HMAC-SHA1 with the app key over the request's fields and the MD5 of its images).
 */
public class CloudUtils {

    private static final String LINE_END = "\r\n";
    /**
     * The longest side, in pixels, of an image sent without Wi-Fi.
     */
    private static final int MAX_MOBILE_SIDE = 640;

    /**
     * Compresses a camera frame (NV21, or any format BitmapFactory reads) to JPEG. Off Wi-Fi the
     * image is scaled down so its longer side is at most 640 pixels.
     */
    public static byte[] convertNV21ToJPEGByteV2(byte[] data, int format, int width, int height, int quality,
            boolean useWifi, boolean saveJpg) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // NV21 is compressed by YuvImage. Any other format is taken as already-encoded bytes and
        // copied through unchanged.
        if (format == ImageFormat.NV21) {
            new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), quality, out);
        } else {
            out.write(data, 0, data.length);
        }
        byte[] jpeg = out.toByteArray();
        // Scaling uses the width and height passed in. For example, 1280x720 gives scale 0.5 and a
        // 640x360 image, and 1920x1080 gives 0.333 and also 640x360. If decoding fails, the
        // unscaled JPEG is returned.
        if (!useWifi && Math.max(width, height) > MAX_MOBILE_SIDE) {
            Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
            if (bitmap != null) {
                float scale = (float) MAX_MOBILE_SIDE / Math.max(width, height);
                Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.round(width * scale), Math.round(height * scale), true);
                out.reset();
                small.compress(Bitmap.CompressFormat.JPEG, quality, out);
                jpeg = out.toByteArray();
            }
        }
        return jpeg;
    }

    public static String generateBoundary() {
        // The result is "----" followed by the UUID's 32 hex digits. Being random, it is very
        // unlikely to appear inside the image bytes.
        return "----" + UUID.randomUUID().toString().replace("-", "");
    }

    /** Seconds since the epoch. */
    public static String getCurSystemTime() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getImageSetIdString(String[] ids) {
        // Both overloads turn null into an empty string and otherwise join with commas, so
        // {"a","b"} gives "a,b".
        return ids == null ? "" : getImageSetIdString(Arrays.asList(ids));
    }

    public static String getImageSetIdString(List<String> ids) {
        return ids == null ? "" : String.join(",", ids);
    }

    public static String getSerialStringFromArray(String[] items) {
        return items == null ? "" : String.join(",", items);
    }

    public static boolean isFileExsit(String path) {
        return new File(path).exists();
    }

    public static String createAuthHeaderV2(byte[] data, String appId, String appKey, String imageSets, String userId,
            String requestType, String timeStamp) {
        // Signs the string "appid=..&imagesets=..&userid=..&type=..&timestamp=..&md5=<32 hex
        // digits>". Any change of name, order or separator gives a different signature.
        return sign(appKey, "appid=" + appId + "&imagesets=" + imageSets + "&userid=" + userId + "&type=" + requestType
                + "&timestamp=" + timeStamp + "&md5=" + md5(data));
    }

    public static String createFaceRegisterSig(String appId, String appKey, String userId, String urlSuffix,
            String timeStamp, String personName, String personId, List<byte[]> imageDatas) {
        // Each image appends its own 32-digit MD5 hex in list order, so two images give a
        // 64-character md5 field. A null or empty list signs an empty field.
        StringBuilder images = new StringBuilder();
        if (imageDatas != null) {
            for (byte[] image : imageDatas) {
                images.append(md5(image));
            }
        }
        return sign(appKey, "appid=" + appId + "&userid=" + userId + "&path=" + urlSuffix + "&timestamp=" + timeStamp
                + "&name=" + personName + "&person=" + personId + "&md5=" + images);
    }

    public static byte[] encodeMultipartFormdataV2(String boundary, byte[] data, String appId, String imageSets,
            String userId, String requestType) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Text fields are written first and the image last, followed by the closing delimiter.
        writeField(out, boundary, "appid", appId);
        writeField(out, boundary, "imagesets", imageSets);
        writeField(out, boundary, "userid", userId);
        writeField(out, boundary, "type", requestType);
        writeFile(out, boundary, "image", data);
        writeEnd(out, boundary);
        return out.toByteArray();
    }

    /**
     * The face request body. The person name goes only when withName; personId is sent as
     * person_ids (a comma list) when batch.
     */
    public static byte[] encodeFaceRegisterFormatData(String boundary, String appId, String userId, String personName,
            boolean withName, String personId, boolean batch, List<byte[]> imageDatas) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeField(out, boundary, "appid", appId);
        writeField(out, boundary, "userid", userId);
        if (withName) {
            writeField(out, boundary, "person_name", personName);
        }
        // The same value string is sent in both cases; only the field name changes.
        writeField(out, boundary, batch ? "person_ids" : "person_id", personId);
        if (imageDatas != null) {
            for (byte[] image : imageDatas) {
                writeFile(out, boundary, "image", image);
            }
        }
        writeEnd(out, boundary);
        return out.toByteArray();
    }

    private static void writeField(ByteArrayOutputStream out, String boundary, String name, String value)
            throws IOException {
        // Each part opens with "--", the boundary and a CRLF, then a header and a blank line. A
        // null value sends an empty field.
        out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END
                + LINE_END + (value == null ? "" : value) + LINE_END).getBytes(StandardCharsets.UTF_8));
    }

    private static void writeFile(ByteArrayOutputStream out, String boundary, String name, byte[] data)
            throws IOException {
        // Every file part is labelled image.jpg and image/jpeg regardless of its bytes, and null
        // data gives an empty part. The trailing CRLF ends the part before the next delimiter.
        out.write(("--" + boundary + LINE_END + "Content-Disposition: form-data; name=\"" + name
                + "\"; filename=\"image.jpg\"" + LINE_END + "Content-Type: image/jpeg" + LINE_END + LINE_END)
                .getBytes(StandardCharsets.UTF_8));
        if (data != null) {
            out.write(data);
        }
        out.write(LINE_END.getBytes(StandardCharsets.UTF_8));
    }

    private static void writeEnd(ByteArrayOutputStream out, String boundary) throws IOException {
        // The "--" after the boundary marks the end of the whole body.
        out.write(("--" + boundary + "--" + LINE_END).getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            // Null is hashed as empty input. %02x prints every byte, negative ones included, as
            // two lowercase hex digits, so the result is always 32 characters.
            byte[] digest = MessageDigest.getInstance("MD5").digest(data == null ? new byte[0] : data);
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            // This is reached when the algorithm is unavailable. It is rethrown unchecked, so
            // callers need no checked-exception handling.
            throw new IllegalStateException(e);
        }
    }

    private static String sign(String key, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((key == null ? "" : key).getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            // NO_WRAP keeps the Base64 result free of line breaks.
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
