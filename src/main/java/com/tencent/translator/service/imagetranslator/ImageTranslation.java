/*
 * Sends a bitmap to a remote image translation service and reports the outcome through an
 * ImageTranslatorCallback. The translateImage, translateImageFile and translateImageUri overloads
 * load a bitmap when needed and set the shared candidateLangPair field. When mOnline is true they
 * pass on to commonTranslateImage, which compresses the image, packs it with wupPack (which reads
 * candidateLangPair) and posts it with OkHttp. On a reply it decodes the records and renders them
 * with DrawOCRImageResultUtil.drawTextToBitmap. It then writes the original and rendered images to
 * disk and passes the result on. Each failure along the way is reported as a result carrying only
 * an error message, provided a callback is set.
 */
package com.tencent.translator.service.imagetranslator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.tencent.translator.entity.RequestData;
import drabevia.QB.AppImageData;
import drabevia.QB.AppImageScanTranslateRecord;
import drabevia.QB.AppImageScanTranslateReq;
import drabevia.QB.AppImageScanTranslateRsp;
import drabevia.QB.AppRect;
import drabevia.QB.AppUserDesc;
import com.tencent.translator.net.wup.RequestCallback;
import com.tencent.translator.net.wup.WupRequest;
import com.tencent.translator.net.wup.WupResponseCallback;
import com.tencent.translator.lang.TranslationLangType;
import com.tencent.translator.service.TRANSLATOR_ERROR;
import com.tencent.translator.utils.OkHttpUtil;
import com.tencent.translator.utils.TranslationIDUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import jce.JceDecoder;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public class ImageTranslation
{
  /**
   * May be null; every report checks it first, so without a callback all outcomes are dropped
   * silently.
   */
  private ImageTranslatorCallback callback;
  /**
   * The default is used until a translate call replaces it; wupPack sends it as the candidate
   * languages.
   */
  private String candidateLangPair = "zh|en";
  private Context mContext;
  /**
   * When false, translateImage returns without sending anything and without calling the callback.
   */
  private boolean mOnline = true;
  
  public ImageTranslation(ImageTranslatorCallback callback)
  {
    this.callback = callback;
  }
  
  public ImageTranslation(ImageTranslatorCallback callback, Context mContext, boolean mOnline)
  {
    this.callback = callback;
    this.mContext = mContext;
    this.mOnline = mOnline;
  }
  
  /**
   * A null or recycled bitmap is reported as ERROR_BITMAP_RECYCLED. A bitmap that failed to load
   * from a file or Uri also ends up here as null.
   */
  private void commonTranslateImage(final Bitmap bitmap, String source, String target)
  {
    Log.e("ImageTranslation", "commonTranslateImage");
    if ((bitmap == null) || (bitmap.isRecycled()))
    {
      if (this.callback != null)
      {
        ImageTranslateResult result = new ImageTranslateResult();
        result.setErrMsg(TRANSLATOR_ERROR.ERROR_BITMAP_RECYCLED.value);
        this.callback.translateResultImage(result);
      }
      return;
    }
    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
    // JPEG at quality 40 keeps the request small. The server sees a lossy copy, but rendering
    // below draws from the original bitmap.
    bitmap.compress(Bitmap.CompressFormat.JPEG, 40, outputStream);
    byte[] imageBytes = outputStream.toByteArray();
    AppImageData imageData = new AppImageData();
    imageData.setData(imageBytes);
    // An empty session id makes wupPack return null, which is reported as "pack error".
    byte[] packed = wupPack(TranslationIDUtil.getCurrentSessionUUID(), imageData, source, target);
    if ((packed == null) || (packed.length == 0))
    {
      if (this.callback != null)
      {
        ImageTranslateResult result = new ImageTranslateResult();
        result.setErrMsg("pack error");
        this.callback.translateResultImage(result);
      }
      return;
    }
    WupRequest wupRequest = new WupRequest(new RequestCallback()
    {
      @Override
      public void reqFail(Exception exception)
      {
        if (ImageTranslation.this.callback != null)
        {
          ImageTranslateResult result = new ImageTranslateResult();
          result.setErrMsg(exception != null ? exception.getMessage() : "");
          ImageTranslation.this.callback.translateResultImage(result);
        }
      }
      
      @Override
      public void reqSuccess(Object response)
      {
        // Decodes the reply with the same UTF-8 encoding used when packing the request.
        JceDecoder packet = new JceDecoder();
        packet.setEncoding("UTF-8");
        try
        {
          packet.decode((byte[])response);
        }
        catch (Exception exception)
        {
          if (ImageTranslation.this.callback != null)
          {
            ImageTranslateResult result = new ImageTranslateResult();
            result.setErrMsg(exception.getMessage());
            ImageTranslation.this.callback.translateResultImage(result);
          }
          return;
        }
        // The response struct is read under "rsp", matching the "req" key wupPack uses for the
        // request.
        ArrayList<AppImageScanTranslateRecord> records = packet.get("rsp", new AppImageScanTranslateRsp()).getRecords();
        if ((records != null) && (records.size() != 0))
        {
          ArrayList<ImageScanTranslateRecord> resultRecords = new ArrayList<ImageScanTranslateRecord>();
          // Null entries are skipped, and a record without a rect is still added, just with no
          // rect set.
          for (AppImageScanTranslateRecord appRecord : records)
          {
            if (appRecord != null)
            {
              ImageScanTranslateRecord record = new ImageScanTranslateRecord();
              record.sourceText = appRecord.sourceText;
              record.targetText = appRecord.targetText;
              AppRect rect = appRecord.rect;
              if (rect != null) {
                record.rect = new TranslateRecordRect(rect.x1, rect.y1, rect.x2, rect.y2);
              }
              record.rowCount = appRecord.rowCount;
              record.fontSize = appRecord.fontSize;
              record.lineSpace = appRecord.lineSpace;
              record.textAlignment = appRecord.textAlignment;
              record.firstLineHeadIndent = appRecord.firstLineHeadIndent;
              record.angle = appRecord.angle;
              resultRecords.add(record);
            }
          }
          try
          {
            // source and background are the same bitmap, so patches and text are drawn over a copy
            // of the original photo. Any exception from rendering or saving is reported through
            // its message.
            Bitmap fusionBitmap = DrawOCRImageResultUtil.drawTextToBitmap(bitmap, resultRecords, bitmap);
            // One timestamp names both files, pairing each original with its translation across
            // the two directories.
            String fileName = "" + System.currentTimeMillis();
            Log.e("ImageTranslation", "保存原图");
            ImageTranslation.this.saveBitmap("/sdcard/sampleapp/original/", fileName, bitmap);
            Log.e("ImageTranslation", "保存翻译图");
            ImageTranslation.this.saveBitmap("/sdcard/sampleapp/translate/", fileName, fusionBitmap);
            if (ImageTranslation.this.callback != null)
            {
              ImageTranslateResult result = new ImageTranslateResult();
              result.setFusionBitmap(fusionBitmap);
              result.setResultArray(resultRecords);
              result.setErrMsg(TRANSLATOR_ERROR.ERROR_OK.value);
              ImageTranslation.this.callback.translateResultImage(result);
            }
            return;
          }
          catch (Exception exception)
          {
            if (ImageTranslation.this.callback != null)
            {
              ImageTranslateResult result = new ImageTranslateResult();
              result.setErrMsg(exception.getMessage());
              ImageTranslation.this.callback.translateResultImage(result);
            }
            return;
          }
        }
        // A missing or empty record list yields a result with nothing set: neither ERROR_OK nor an
        // error message.
        if (ImageTranslation.this.callback != null)
        {
          ImageTranslateResult result = new ImageTranslateResult();
          ImageTranslation.this.callback.translateResultImage(result);
        }
      }
    });
    // The packed bytes are posted raw, and WupResponseCallback routes the reply to the
    // RequestCallback above.
    RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), packed);
    Request request = new Request.Builder().url(RequestData.getWupUrl()).post(requestBody).build();
    OkHttpUtil.enqueue(request, new WupResponseCallback(wupRequest));
  }
  
  /**
   * Returns null on a null argument, on any exception, or on OutOfMemoryError. Callers pass that
   * null on, and it ends as the recycled-bitmap error.
   */
  private Bitmap getBitmapFromUri(Uri uri, Context context)
  {
    if ((uri == null) || (context == null)) {
      return null;
    }
    try
    {
      return MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      return null;
    }
    catch (OutOfMemoryError error)
    {
      Log.e("ImageTranslation", "getBitmapFromUri out of memory", error);
    }
    return null;
  }
  
  private void setContext(Context mContext)
  {
    this.mContext = mContext;
  }
  
  /**
   * sessionUuid must be non-null, since isEmpty is called on it directly. An empty id or null
   * imageData returns null, which the caller reports as a pack error.
   */
  private byte[] wupPack(String sessionUuid, AppImageData imageData, String source, String target)
  {
    if ((sessionUuid.isEmpty()) || (imageData == null)) {
      return null;
    }
    AppImageScanTranslateReq translateReq = new AppImageScanTranslateReq();
    translateReq.setSessionUuid(sessionUuid);
    translateReq.setImage(imageData);
    translateReq.setSource(source);
    translateReq.setTarget(target);
    // The mode, servant name and function name select the remote operation. The user description
    // goes along with an empty guid and client version.
    translateReq.setMode("paragraph");
    translateReq.setCandidateLangs(this.candidateLangPair);
    JceDecoder packet = new JceDecoder();
    packet.setEncoding("UTF-8");
    packet.setRequestId(1);
    packet.prepare();
    packet.setServantName("translatorsdk");
    packet.setFuncName("imageScanTranslate");
    AppUserDesc userDesc = new AppUserDesc();
    userDesc.setGuid("");
    userDesc.setNetType(4);
    userDesc.setPlatform("Android_APP");
    userDesc.setClientVersion("");
    packet.put("appUserDesc", userDesc);
    packet.put("req", translateReq);
    return packet.encode();
  }
  
  /**
   * directory is joined directly to fileName, so it must end with a separator, and ".png" is
   * appended. mkdirs also creates missing parents. Errors are printed; if the stream cannot be
   * opened the method returns without writing, and other errors are ignored.
   */
  public void saveBitmap(String directory, String fileName, Bitmap bitmap)
  {
    File dir = new File(directory);
    if (!dir.exists()) {
      dir.mkdirs();
    }
    File file = new File(directory + fileName + ".png");
    try
    {
      file.createNewFile();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
    FileOutputStream outputStream = null;
    try
    {
      outputStream = new FileOutputStream(file);
    }
    catch (FileNotFoundException exception)
    {
      exception.printStackTrace();
      return;
    }
    // PNG is lossless, so the quality argument has no effect.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
    try
    {
      outputStream.flush();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
    try
    {
      outputStream.close();
    }
    catch (IOException exception)
    {
      exception.printStackTrace();
    }
  }
  
  /**
   * Sends "auto" for both source and target, with the caller's pair as the candidate languages.
   */
  public void translateImage(Bitmap bitmap, String candidateLangPair)
  {
    Log.e("ImageTranslation", "translateImage auto mOnline = " + this.mOnline);
    this.candidateLangPair = candidateLangPair;
    if (this.mOnline)
    {
      commonTranslateImage(bitmap, "auto", "auto");
      return;
    }
  }
  
  public void translateImage(Bitmap bitmap, String source, String target)
  {
    Log.e("ImageTranslation", "translateImage not auto mOnline = " + this.mOnline);
    // Here the candidate pair is derived from the explicit languages.
    this.candidateLangPair = TranslationLangType.getCandidateLangPairs(source, target);
    if (this.mOnline)
    {
      commonTranslateImage(bitmap, source, target);
      return;
    }
  }
  
  /**
   * A missing file is reported as ERROR_FILE_NOT_FOUND before any decoding. If decodeFile returns
   * null for an unreadable image, translateImage reports it as a recycled bitmap.
   */
  public void translateImageFile(File file, String candidateLangPair)
  {
    this.candidateLangPair = candidateLangPair;
    if ((file == null) || (!file.exists()))
    {
      if (this.callback != null)
      {
        ImageTranslateResult result = new ImageTranslateResult();
        result.setErrMsg(TRANSLATOR_ERROR.ERROR_FILE_NOT_FOUND.value);
        this.callback.translateResultImage(result);
      }
      return;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
    // translateImage sets candidateLangPair again, to the same value.
    translateImage(bitmap, candidateLangPair);
  }
  
  public void translateImageFile(File file, String source, String target)
  {
    this.candidateLangPair = TranslationLangType.getCandidateLangPairs(source, target);
    if ((file == null) || (!file.exists()))
    {
      if (this.callback != null)
      {
        ImageTranslateResult result = new ImageTranslateResult();
        result.setErrMsg(TRANSLATOR_ERROR.ERROR_FILE_NOT_FOUND.value);
        this.callback.translateResultImage(result);
      }
      return;
    }
    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
    translateImage(bitmap, source, target);
  }
  
  /**
   * Loads through the context passed in here, not mContext; a failed load reaches
   * commonTranslateImage as null.
   */
  public void translateImageUri(Uri uri, Context context, String candidateLangPair)
  {
    this.candidateLangPair = candidateLangPair;
    Bitmap bitmap = getBitmapFromUri(uri, context);
    translateImage(bitmap, candidateLangPair);
  }
  
  public void translateImageUri(Uri uri, Context context, String source, String target)
  {
    this.candidateLangPair = TranslationLangType.getCandidateLangPairs(source, target);
    Bitmap bitmap = getBitmapFromUri(uri, context);
    translateImage(bitmap, source, target);
  }
}
