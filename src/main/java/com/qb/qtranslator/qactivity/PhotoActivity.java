/*
 * Runs a camera translation screen with three modes. In OCR mode a shot or a picked photo is
 * translated as a whole image. In WORD mode the word inside a focus box is translated. In AR mode
 * a translated frame becomes a tracked marker, and its result is drawn on top of it. A TAR Session
 * supplies the camera frames, which GLSurfaceView draws in onDrawFrame, and the ShakeDetector
 * callbacks onDeviceHoldOn and onDeviceShake start or reset requests from the current frame.
 * Frames are saved or compressed to JPEG and sent through OcrTranslatorRequest, whose callbacks
 * update views through runOnUiThread or the handler. currentMode is the state every path checks,
 * the marker maps are guarded by locking markerRecords because the GL thread reads them,
 * showCapturingUi pauses the session while a result is shown, and resetPreviewStatus returns to
 * the live preview and resumes it.
 */
package com.qb.qtranslator.qactivity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.ocr.ExportResultActivity;
import com.qb.qtranslator.business.ocr.OCRTouchImageView;
import com.qb.qtranslator.qdlg.NoWifiDlg;
import com.qb.qtranslator.qdlg.PhotoTranslatorErrorDlg;
import com.qb.qtranslator.qutil.BaseDataUtil;
import com.qb.qtranslator.qutil.BitmapUtil;
import com.qb.qtranslator.qutil.DeviceUtil2;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import com.qb.qtranslator.qutil.PermissionUtil;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.qutil.ToastUtils;
import com.qb.qtranslator.qutil.UiUtils;
import com.qb.qtranslator.qview.MaskMidEmptyView;
import com.qb.qtranslator.qview.OcrGetWordResult;
import com.tencent.tar.Config;
import com.tencent.tar.Frame;
import com.tencent.tar.RuntimeError;
import com.tencent.tar.RuntimeStatus;
import com.tencent.tar.Session;
import com.tencent.tar.application.render.GLImage;
import com.tencent.tar.application.render.GLImageNv21;
import com.tencent.tar.application.render.GLImageRGBA;
import com.tencent.tar.camera.ImageFrame;
import com.tencent.tar.internal.ARRecognition;
import com.tencent.tar.internal.PermissionRequest;
import com.tencent.tar.marker.MarkerDescription;
import com.tencent.tar.marker.MarkerRecognition;
import com.tencent.tar.marker.MarkerSessionHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import analytics.BeaconUtil;

import app.camera.HandlerHolder;
import app.camera.LightSensorListener;
import app.camera.MotionDetector;
import app.camera.OcrTranslatorRequest;
import app.camera.OrientationListener;
import app.camera.PhotoStatusManager;

import app.config.RequestData;
import app.config.TranslateEntity;

import logging.Logger;

import app.ocr.ImageHolder;
import app.ocr.TranslateCallback;
import app.ocr.TranslateMode;

import stack.ActivityStack;

import app.vision.DeviceEventListener;
import app.vision.GLVideoRenderer;
import app.vision.OcrImageDrawer;
import app.vision.ShakeDetector;

import translate2.CounterHolder;

import drabevia.QB.AbstractType;
import drabevia.QB.AppBatchTextTranslateRsp;
import drabevia.QB.AppImageData;
import drabevia.QB.AppImageScanTranslateRecord;

/**
 * OCR拍照&相册页面
 */
public class PhotoActivity extends Activity implements GLSurfaceView.Renderer, DeviceEventListener, IUiListener {
    private int lastRequest = -1;
    /**
     * Last rotation passed to onOrientationChanged, one of the Surface.ROTATION_* constants,
     * starting at ROTATION_0. getRotationAngle and getArRotation read it to turn frames, and it is
     * sent to the document page as "ocrDocumentPicOrientation".
     */
    private int orientation = 0;
    private ImageButton langButton = null;
    private View albumButton = null;
    private ImageView shotButton = null;
    private ViewGroup popupAnchor = null;
    private ImageView arIcon = null;
    private View wordButton = null; //取词按钮
    /**
     * Accelerometer listener. It is registered only while the AR check box is checked (onCreate,
     * onResume, toggleArMode) and removed in onPause and when AR is switched off.
     */
    private MotionDetector shakeListener = null;
    private OrientationListener orientationListener = null;
    /**
     * While true, registerLightSensor returns at once and no light listener is registered.
     */
    private LightSensorListener lightListener = null;
    private boolean lightSensorDisabled = false;
    /**
     * Set by onLightDark and cleared only by the 3100 ms runnable that onLightDark schedules.
     */
    private boolean lightDarkMode = false;

    private PopupWindow langPopup = null;
    /**
     * True from showLangPopup until the popup's dismiss listener runs.
     */
    private boolean popupShowing = false;
    /**
     * One map shared by several event reports. Each user clears it before filling it, so its
     * contents are only valid until the next report.
     */
    HashMap<String, String> eventParams = new HashMap<>();
    /**
     * Time of the last accepted shutter tap, used to drop taps less than 300 ms apart.
     */
    private long lastShotTime = 0;
    // ocr拍照相册获取文档识别结果
    private ArrayList<AppImageScanTranslateRecord> documentRecords;
    /**
     * Origin of the current image, taken from the intent's "from" extra or set to "from_album"
     * after the picker returns. getFromType turns it into a numeric code for events.
     */
    private String fromSource = "";
    // AR
    private boolean arTranslating = false;

    /**
     * Request codes passed to PermissionUtil and matched in onRequestPermissionsResult to tell the
     * camera request from the album request.
     */
    private final int cameraPermissionCode = 10000;
    private final int albumPermissionCode = 10001;

    /**
     * Created while the activity is constructed, so it runs on the main thread's looper. onCreate
     * hands it to HandlerHolder so other code can post to it. What 213 carries is a request uuid
     * for onTranslateError, and 234 starts dark-mode handling. onDestroy drops every pending
     * message and runnable.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 213:
                    String errUuid = (String) msg.obj;
                    onTranslateError(errUuid);
                    break;
                case 234:
                    onLightDark();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Posts a runnable on the handler after delay ms. Only a call with unlock=true clears
     * lightDarkMode. A pending post is dropped if onDestroy runs first.
     */
    private void scheduleLightUnlock(long delay, boolean unlock) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (unlock) {
                    lightDarkMode = false;
                }
            }
        }, delay);
    }


    /**
     * Listens for device events and calls onDeviceHoldOn and onDeviceShake on this activity. It is
     * started in onCreate and stopped and detached in onDestroy.
     */
    private ShakeDetector cameraHelper;
    // TAR
    private final int defaultOrientation = 0;
    /**
     * Only the true value is assigned here, and drawArResults draws marker overlays only while it
     * is true.
     */
    private boolean portrait = true;
    /**
     * A 4x4 column-major projection that the session fills on start, using near and far planes of
     * 0.05 and 1000. drawArResults multiplies it with each marker pose.
     */
    private float[] projectionMatrix;
    private Config tarConfig;
    private GLImage glImage;
    private Session tarSession;
    /**
     * onDrawFrame draws AR results only when this is 1 or 2. initTarSession sets it to 1.
     */
    private int frameMode = 1;
    /**
     * Cache subdirectory ending in "/", set in onCreate. It holds every captured JPEG, shot or AR.
     * saveJpeg builds paths by plain concatenation, so the trailing slash is required. onDestroy
     * empties the directory.
     */
    private String markerDir;


    /**
     * Chooses GLImageRGBA when true and GLImageNv21 when false, in initTarSession.
     */
    private boolean useRgba = false;

    /**
     * False while an AR request is in flight, so onDeviceHoldOn sends no second one. Both
     * callbacks and onPause set it back to true, so a lost response cannot block AR for good.
     */
    private boolean arRequestReady = true;
    /**
     * Also serves as the lock for all marker maps. The GL thread reads them in onDrawFrame while
     * request callbacks and switchLanguage change them.
     */
    private HashMap<Integer, ArrayList<AppImageScanTranslateRecord>> markerRecords = new HashMap<>();//<识别id,记录>

    /**
     * Counts markers added through onMarkerAdded. When it is above zero, the next successful AR
     * response removes all markers and caches before adding its own.
     */
    private int markerCount = 0;
    /**
     * Rendered overlay per marker id. Weak references let the garbage collector reclaim the
     * bitmaps, and once an entry exists, drawArResults reuses it instead of rendering again.
     */
    private HashMap<Integer, WeakReference<Bitmap>> markerBitmapCache = new HashMap<>();
    private HashMap<Integer, String> markerNames = new HashMap<>(); //marker id对应的marker文件路径

    /**
     * Source JPEG path per marker id. drawArResults decodes it to render the overlay the first
     * time.
     */
    private HashMap<Integer, String> markerImagePaths = new HashMap<>();
    /**
     * Every AR capture path is appended here.
     */
    private ArrayList<String> capturedPaths = new ArrayList<>();

    /**
     * Marker added most recently. drawArResults skips recognitions with other ids, and
     * onDeviceShake removes this one.
     */
    private MarkerDescription currentMarker = null;
    /**
     * Recomputed on every drawArResults call: cleared, then set when a recognition of the current
     * marker is drawn. While true, onDeviceHoldOn sends nothing and AR callbacks return early.
     */
    private boolean markerDetected = false;

    private TextView tipText;
    /**
     * Created on the GL thread in onSurfaceCreated. It draws a bitmap at a marker's pose.
     */
    private GLVideoRenderer markerRenderer;

    GLSurfaceView glSurfaceView;

    private LinearLayout arModeLayout;
    private CheckBox arCheckBox;
    private MaskMidEmptyView maskView;
    private RelativeLayout wordResultLayout;
    private OcrGetWordResult wordResultView;
    private View backButton;

    private TextView hintText;
    private CheckBox lockCheckBox;

    private OCRTouchImageView resultImageView;
    /**
     * Same object as originalBitmap until a document result has been rendered, so the result view
     * shows the photo while the request runs.
     */
    private Bitmap translatedBitmap;
    private View headerView;
    private TextView titleText;
    private AnimationDrawable animationDrawable;
    private ImageView swapIcon;
    /**
     * Alternates between two mipmaps to show which way the language pair points. It is set from
     * srcLang in showDocumentResult.
     */
    private int iconId = R.mipmap.ic_ocr_exchange_pre;
    private LinearLayout bottomLayout;

    /**
     * Built once and reused by showDocumentResult. Tapping the result image cancels it.
     */
    private Toast toast;
    private long startTime;
    /**
     * Mode read by most paths: OCR, AR, WORD and WORD_TRANSLATING. WORD_TRANSLATING acts as a busy
     * flag, so only one word request runs at a time.
     */
    private TranslateMode currentMode = TranslateMode.OCR;

    /**
     * 原图
     */
    private Bitmap originalBitmap;
    /**
     * True means the next tap on the result image shows the original photo. It starts true because
     * a result opens showing the translated image.
     */
    private boolean originShow = true;
    /**
     * Language codes of the shown result. The swap button exchanges them and translates again, and
     * the document page receives their ids.
     */
    String srcLang;
    String targetLang;

    /**
     * AR back-off: the wait before the next AR request is requestIntervalMs times arFailCount,
     * capped at maxArIntervalMs. For example, 2 failures means 2000 ms. After more than 3
     * failures, requests stop until onDeviceShake resets the count.
     */
    private final int requestIntervalMs = 1000;
    private int arFailCount = 0;
    private long lastArRequestTime = 0;
    private final int maxArIntervalMs = 20000;

    //0-摄像头，1-相册
    private int sourceType = 0;

    /**
     * Decodes a JPEG from disk and turns it upright with getRotationAngle. If decoding fails, it
     * returns a blank 50x50 placeholder instead of null, so callers can compress or render it
     * without a null check.
     */
    private Bitmap decodeRotatedBitmap(String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_4444);
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(getRotationAngle());
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
            // createBitmap can hand back the source itself, for example at ROTATION_270, where the
            // angle is 0 and the decoded bitmap is immutable. Recycling in that case would destroy
            // the result.
            if (bitmap != rotatedBitmap)
                bitmap.recycle();
            bitmap = rotatedBitmap;
        }
        return bitmap;
    }

    /**
     * Builds the language pair label used in events from the stored switch value and direction
     * flag. For example, 2 with the flag false gives "jp2zh". Values not listed give "". initViews
     * and switchLanguage write the flag as false, so the foreign-to-Chinese form is what appears.
     */
    final String getLangPair() {
        int langSwitch = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
        boolean leftCh2other = SharedPrefsUtil.getInstance().getBoolean("KEY_OCR_LANGUAGE_SWITCH_LEFT_CH");
        String result = "";
        if (langSwitch == 1) {
            if (leftCh2other) result = "zh2en";
            else result = "en2zh";
        } else if (langSwitch == 2) {
            if (leftCh2other) result = "zh2jp";
            else result = "jp2zh";
        } else if (langSwitch == 3) {
            if (leftCh2other) result = "zh2kr";
            else result = "kr2zh";
        } else if (langSwitch == 4) {
            if (leftCh2other) result = "zh2fr";
            else result = "fr2zh";
        } else if (langSwitch == 5) {
            if (leftCh2other) result = "zh2de";
            else result = "de2zh";
        } else if (langSwitch == 8) {
            if (leftCh2other) result = "zh2pt";
            else result = "pt2zh";
        }else if (langSwitch == 11) {
            if (leftCh2other) result = "zh2vi";
            else result = "vi2zh";
        } else if (langSwitch == 13) {
            if (leftCh2other) result = "zh2ma";
            else result = "ma2zh";
        } else if (langSwitch == 7) {
            if (leftCh2other) result = "zh2it";
            else result = "it2zh";
        } else if (langSwitch == 14) {
            if (leftCh2other) result = "zh2es";
            else result = "es2zh";
        }

        return result;
    }

    /**
     * Degrees that turn a captured frame upright for the current display rotation: ROTATION_0
     * gives 90, and each further quarter turn adds 90 until ROTATION_270 gives 0. Any other value
     * keeps 90.
     */
    private float getRotationAngle() {
        float angle = 90;
        switch (orientation) {
            case Surface.ROTATION_0:
                angle = 90f;
                break;
            case Surface.ROTATION_90:
                angle = 180f;
                break;
            case Surface.ROTATION_180:
                angle = 270f;
                break;
            case Surface.ROTATION_270:
                angle = 0f;
                break;
            default:
                break;
        }
        return angle;
    }

    /**
     * Maps fromSource to the event code "0" to "3". An empty or unknown source gives "-1".
     */
    private String getFromType() {
        String result = "-1";
        switch (fromSource) {
            case "from_camera":
                result = "0";
                break;
            case "from_album":
                result = "1";
                break;
            case "from_screenshot":
                result = "2";
                break;
            case "from_cross_app":
                result = "3";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Turns the source code passed to translateBitmap ("2" shot, "3" album, "4" swap) into the
     * request-cost label. Other codes give "".
     */
    final String getSourceLabel(String sourceType) {
        String result = "";
        switch (sourceType) {
            case "2":
                //2-相机，3-相册，4-AR
                result = "photo";
                break;
            case "3":
                result = "picture";
                break;
            case "4":
                result = "AR";
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Translates the word under the focus box from one NV21 frame. The frame goes to JPEG, then to
     * an ARGB_4444 bitmap, is rotated 90 degrees, cropped to the box and sent as a batch request.
     * The callback puts the mode back to WORD and shows the first result entity. It runs only in
     * WORD mode with the word layout visible.
     */
    private void translateWordFrame(ImageFrame frame) {
        // A locked result that is still visible is kept, so no new request replaces it.
        if (lockCheckBox.isChecked() && wordResultView.getVisibility() == View.VISIBLE) {
            return;
        }

        if (wordResultLayout.getVisibility() != View.VISIBLE) {
            return;
        }

        if (currentMode == TranslateMode.WORD_TRANSLATING) {
            return;
        }

        if (currentMode != TranslateMode.WORD) {
            return;
        }

        // Set before the slow work, so hold events arriving during compression or the request
        // return at the WORD_TRANSLATING check.
        currentMode = TranslateMode.WORD_TRANSLATING;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        YuvImage yuv = new YuvImage(frame.getData(), ImageFormat.NV21, frame.getWidth(), frame.getHeight(), null);
        int quality = 100;
        yuv.compressToJpeg(new android.graphics.Rect(0, 0, frame.getWidth(), frame.getHeight()), quality, os);

        byte[] jpegData = os.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegData.length, options);
        // Rotated by a fixed 90 degrees, whatever the orientation, so that the frame matches the
        // mask's coordinates.
        bitmap = BitmapUtil.rotateBitmap(bitmap, 90);

        // 按取词框在遮罩中的位置裁剪图片
        Rect rect = maskView.getFocusRect();
        // Scales focus-box coordinates from mask space to bitmap space. For example, a 1080x1920
        // bitmap over a 540x960 mask gives ratios of 2, so a box at (100,200) of size 300x400
        // becomes a crop at (200,400) of size 600x800.
        float widthRatio = bitmap.getWidth() / (float) maskView.getMaskWidth();
        float heightRatio = bitmap.getHeight() / (float) maskView.getMaskHeight();
        int w = (int) (rect.width() * widthRatio);
        int h = (int) (rect.height() * heightRatio);
        int startW = (int) (rect.left * widthRatio);
        int startH = (int) (rect.top * heightRatio);
        // Trims the crop so it ends inside the bitmap. Bitmap.createBitmap throws
        // IllegalArgumentException if x plus width goes past the source width.
        if (startW + w >= bitmap.getWidth())
            w = bitmap.getWidth() - startW;
        if (startH + h >= bitmap.getHeight())
            h = bitmap.getHeight() - startH;
        final Bitmap cropped = Bitmap.createBitmap(bitmap, startW, startH, w, h);

        // Shows the crop in the test_target_image view on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ImageView) findViewById(R.id.test_target_image)).setImageBitmap(cropped);
            }
        });

        byte[] imageDataArr = BitmapUtil.bitmapToBytes(cropped);
        ArrayList<AppImageData> datas = new ArrayList<>();
        AppImageData data = new AppImageData();
        data.setData(imageDataArr);
        datas.add(data);

        Logger.log("onPreviewFrame OcrTranslatorRequest", "PhotoActivity.java", "getWordOcr", 2083);

        // Request id, used only to tag the two request-cost reports of this call.
        final String called_uuid2 = IdUtils.randomUuid();
        final long begin_time = System.currentTimeMillis();
        OcrTranslatorRequest.translateBatch(called_uuid2, datas, new TranslateCallback() {

            // Walks parallel lists by index. Type bit 1 is a plain source and target pair, and
            // entries with an empty side are skipped. Type bit 2 is an extended result built by
            // RequestData.parseResponse. Any other bit is only logged. The loop runs over
            // typebitsList, so that list must not be longer than the text lists.
            private void handleWordResults(String session_uuid, int sourceLangId, int targetLangId,
                                           ArrayList<String> sourceTexts, ArrayList<String> targetTexts,
                                           ArrayList<Integer> typebitsList,
                                           ArrayList<ArrayList<AbstractType>> extResultsList) {
                // A count mismatch between source and target texts means the pairs cannot be
                // matched, so the result is hidden.
                if (sourceTexts.size() != targetTexts.size()) {
                    hideWordResult();
                    return;
                }

                List<TranslateEntity> entities = new ArrayList<>();
                for (int i = 0; i < typebitsList.size(); i++) {
                    // 1: 普通翻译结果
                    if (typebitsList.get(i).intValue() == 1) {
                        if (sourceTexts.get(i).isEmpty() || targetTexts.get(i).isEmpty())
                            continue;
                        TranslateEntity f = new TranslateEntity();
                        f.setSourceLang(sourceLangId);
                        f.setTargetLang(targetLangId);
                        f.setSourceText(sourceTexts.get(i));
                        f.setTargetText(targetTexts.get(i));
                        f.setSessionUuid(session_uuid);
                        entities.add(f);

                        continue;
                    }
                    // 2: 扩展结果
                    if (typebitsList.get(i).intValue() == 2) {
                        TranslateEntity f = RequestData.parseResponse(extResultsList.get(i));
                        if (f == null) {
                            Logger.log("receive null word entity in onReceiveOcrTranslationInfo", "PhotoActivity.java", "onReceiveOcrGetWordTranslationInfo", 2179);
                            continue;
                        }
                        f.setSourceLang(sourceLangId);
                        f.setTargetLang(targetLangId);
                        f.setSourceText(sourceTexts.get(i));
                        f.setSessionUuid(session_uuid);
                        entities.add(f);

                        continue;
                    }

                    Logger.log("receive unknown ocr result data in onReceiveOcrTranslationInfo",
                            "PhotoActivity.java", "onReceiveOcrGetWordTranslationInfo", 2192);
                }

                // With no usable entity, the lock is disabled and the hint comes back instead of a
                // stale result.
                if (entities.size() > 0) {
                    showWordResults(entities);
                    EventReporter.getInstance().reportAction(EventReporter.EVENT_GET_WORD_RESULT);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            lockCheckBox.setEnabled(false);
                            hintText.setVisibility(View.VISIBLE);
                            wordResultView.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }

            @Override
            public void onBatchResult(AppBatchTextTranslateRsp response) {
                long cost = System.currentTimeMillis() - begin_time;
                EventReporter.getInstance().reportRequestCost(cost, cost, 0, 0, getLangPair(), "get_word", called_uuid2);

                // Reverts only while still WORD_TRANSLATING. If the user left word mode during the
                // request, resetPreviewStatus has already set OCR or AR, and that must not be
                // overwritten.
                if (currentMode == TranslateMode.WORD_TRANSLATING)
                    currentMode = TranslateMode.WORD;

                if (response == null) {
                    Logger.log("onReceiveOcrGetWord ocrRsp is null ", "PhotoActivity.java", "onReceiveOcrGetWord", 2099);
                    onTranslateStatus(false);
                    return;
                }

                Logger.log(response.toString(), "PhotoActivity.java", "onReceiveOcrGetWord", 2106);
                if (response.getErrCode() != 0) {
                    Logger.log("onReceiveOcrGetWord get error code " + response.getErrCode(),
                            "PhotoActivity.java", "onReceiveOcrGetWord", 2109);
                    onTranslateStatus(false);
                    hideWordResult();
                    return;
                }

                Logger.log("onReceiveOcrGetWord uuid is " + response.getSessionUuid(),
                        "PhotoActivity.java", "onReceiveOcrGetWord", 2118);


                String sourceType = response.getSource();
                String targetType = response.getTarget();
                handleWordResults(response.getSessionUuid(), RequestData.getLangId(sourceType), RequestData.getLangId(targetType),
                        response.getSourceTexts(), response.getTargetTexts(),
                        response.getTypeBitsList(), response.getExtResultsList());
            }

            @Override
            public void onTranslateStatus(final boolean status) {
                long cost = System.currentTimeMillis() - begin_time;
                EventReporter.getInstance().reportRequestCost(cost, cost, 0, -1, getLangPair(), "get_word", called_uuid2);

                if (currentMode == TranslateMode.WORD_TRANSLATING)
                    currentMode = TranslateMode.WORD;

                hideWordResult();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
        });
    }

    // 统计拍摄耗时
    final void reportOcrTimeCost(long cost, String scantype, String language) {
        HashMap<String, String> pamrams = new HashMap<>();
        pamrams.put("time_cost", String.valueOf(cost));
        pamrams.put("lang", getLangPair());
        pamrams.put("type", scantype);
        EventReporter.getInstance().reportEvent("trans_h_ocr_photo_request_timecost", pamrams);
    }

    private void initCameraHelper() {
        // This activity is added as listener before start, so onDeviceHoldOn and onDeviceShake
        // reach it from the first event.
        cameraHelper = new ShakeDetector(this);
        cameraHelper.addListener(this);
        cameraHelper.start();
    }

    /**
     * Only creates the listeners. registerLightSensor and registerAccelSensor return early while
     * these are null, so this must run before them, as onCreate does.
     */
    private void initSensorListeners() {
        // 初始化监听类
        shakeListener = new MotionDetector();
        lightListener = new LightSensorListener();
    }

    /**
     * Sets up AR in a fixed order: copy the config to cache, create the session and its listener,
     * configure markers, check device support, then set up the GL view, the image renderer and the
     * camera permission. It runs last in onCreate because it needs the inflated views.
     */
    private void initTarSession() {
        copyTarConfig();
        projectionMatrix = new float[16];
        tarSession = new Session(this);
        Log.d("Session", "Activity start");
        tarSession.setStatusListener(new Session.TARStatusListener() {
            @Override
            public void onStarted() {
                // The projection is only valid after the session starts, so it is fetched here and
                // not right after construction.
                tarSession.getProjectionMatrix(projectionMatrix, 0, 0.05f, 1000f);
            }

            @Override
            public void onUpdated() {
                // The surface uses RENDERMODE_WHEN_DIRTY, so a frame is drawn only when the
                // session reports an update.
                glSurfaceView.requestRender();
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onStatus(RuntimeStatus status) {

            }

            @Override
            public void onError(RuntimeError error) {
            }

        });

        tarConfig = new Config(this);
        tarConfig.enableMarker();

        frameMode = 1;
        tarConfig.disable(268);
        tarSession.configure(tarConfig);
        // On an unsupported device the page finishes before any GL setup, so glSurfaceView and
        // glImage stay unset.
        if (!tarSession.isSupported()) {
            Toast.makeText(this, "Device is not supported!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        glSurfaceView = findViewById(R.id.glsurfaceview);
        // Keeps the EGL context across pause where possible, so GL resources need not be rebuilt
        // on every resume.
        glSurfaceView.setPreserveEGLContextOnPause(true);
        glSurfaceView.setEGLContextClientVersion(2);
        // RGBA 8888 with a 16-bit depth buffer and no stencil. The depth buffer backs the
        // GL_DEPTH_TEST enabled in onSurfaceChanged.
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        glSurfaceView.setRenderer(this);
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Chooses the camera image renderer by pixel format. The constructor flag is read from the
        // TAR config.
        if (!useRgba) {
            glImage = new GLImageNv21(tarConfig.getIntegerValue(518) == 1);
        } else {
            glImage = new GLImageRGBA(tarConfig.getIntegerValue(518) == 1);
        }

        // If the session's permission check fails, the camera permission is requested.
        // onRequestPermissionsResult handles the answer, and onResume resumes the session only
        // once the check passes.
        if (!PermissionRequest.checkPermission(this, tarConfig)) {
            PermissionUtil.requestPermission(Manifest.permission.CAMERA, cameraPermissionCode, this);
        }
    }

    // 把assets中的TAR配置文件复制到缓存目录
    private void copyTarConfig() {
        // Once the cached file exists it is kept as it is, so later asset changes do not replace
        // it. Any exception is swallowed, and a failed copy is retried on the next call because
        // the file still does not exist.
        try {
            String filename = getCacheDir() + "/Data/tar_conf.cfg";
            File file = new File(filename);
            if (file.exists())
                return;
            File dir = new File(getCacheDir() + "/Data");
            if (!dir.exists()) {
                dir.mkdir();
            }
            try (InputStream is = getAssets().open("Data/tar_conf.cfg");
                 OutputStream os = new FileOutputStream(filename)) {
                int bytesRead;
                byte[] buffer = new byte[1024];
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((bytesRead = is.read(buffer)) > 0) {
                    os.write(buffer, 0, bytesRead);
                }
                os.flush();
                os.close();
                is.close();
            }
            new File(filename).exists();
        } catch (Exception e) {
        }
    }

    /**
     * 初始化设置视图元素
     */
    private void initViews() {
        // Looks up views and attaches listeners. It must follow setContentView, and some listeners
        // use fields assigned further down this method, which is fine because clicks only arrive
        // after it returns.
        BeaconUtil.report2("e#photo_page#all#exposure", null);

        tipText = findViewById(R.id.tip_text_view);

        maskView = findViewById(R.id.mask_view);
        hintText = findViewById(R.id.lock_hint_text);

        wordResultView = findViewById(R.id.word_result_view);
        wordResultView.setDetailClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the details unlocks the word and hides the card, so the next hold event
                // can translate again.
                lockCheckBox.setChecked(false);
                wordResultView.setVisibility(View.INVISIBLE);
                hideWordResult();
            }
        });

        lockCheckBox = (CheckBox) findViewById(R.id.lock_check_box);
        lockCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                HashMap<String, String> map = new HashMap<>();
                if (isChecked) {
                    // While locked, translateWordFrame leaves a visible result in place. The mask
                    // shows the lock state.
                    lockCheckBox.setText(R.string.string_locking_word);
                    maskView.setLockStatus(true);
                    map.put("status", "1");

                } else {
                    lockCheckBox.setText(R.string.string_lock_word);
                    maskView.setLockStatus(false);
                    map.put("status", "2");
                }
                EventReporter.getInstance().reportEvent("trans_h_ocr_getword_lock_ck", map);
            }
        });

        backButton = findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> params = new HashMap<>();
                params.put("return_via", "0");
                EventReporter.getInstance().reportEvent("trans_h_ocr_getword_return_ck", params);
                resetPreviewStatus();
            }
        });

        headerView = findViewById(R.id.header_view);
        langButton = (ImageButton) findViewById(R.id.lang_button);
        langButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                eventParams.clear();
                eventParams.put("lang_type", getLangPair());
                EventReporter.getInstance().reportEvent(EventReporter.EVENT_PHOTO_CLOSE, eventParams);
                // When PhotoStatusManager reports status 3, a second close event is logged before
                // the page finishes.
                if (3 == PhotoStatusManager.getInstance().getStatus()) {
                    eventParams.clear();
                    eventParams.put("lang_type", getLangPair());
                    EventReporter.getInstance().reportEvent(EventReporter.EVENT_PHOTO_TRANSLATE_CLOSE, eventParams);
                }

                finishPage();

            }
        });


        wordButton = findViewById(R.id.word_button);
        arIcon = findViewById(R.id.ar_icon_image);
        wordResultLayout = findViewById(R.id.word_result_layout);
        wordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BeaconUtil.report2("e#photo_page#get_word#click", null);
                enterWordMode();
            }
        });

        albumButton = findViewById(R.id.album_button);
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipText.setVisibility(View.INVISIBLE);

                // The picker opens asynchronously. The mode is then worked out from the AR box and
                // resetPreviewStatus runs, which also resumes the session. The mode is then forced
                // to OCR, so the picked image is handled as a plain OCR request.
                openAlbum();
                eventParams.clear();
                eventParams.put("lang_type", getLangPair());

                BeaconUtil.report2("e#photo_page#picture#click", null);
                if (arCheckBox.isChecked()) {
                    currentMode = TranslateMode.AR;
                } else {
                    currentMode = TranslateMode.OCR;
                }

                resetPreviewStatus();
                currentMode = TranslateMode.OCR;
            }
        });

        shotButton = findViewById(R.id.camera_image_button);
        titleText = findViewById(R.id.title_text);

        shotButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 300ms内的重复点击忽略
                if (System.currentTimeMillis() - lastShotTime < 300) {
                    return;
                }

                lastShotTime = System.currentTimeMillis();

                takeShot();
                BeaconUtil.report2("e#photo_page#shot#click", null);

            }
        });

        popupAnchor = findViewById(R.id.popup_anchor);
        popupAnchor.setVisibility(View.VISIBLE);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLangPopup();
            }
        };
        findViewById(R.id.popup_anchor).setOnClickListener(listener);
        // Written false each time the page is built, so getLangPair and the labels use the
        // foreign-to-Chinese direction.
        SharedPrefsUtil.getInstance().putBoolean("KEY_OCR_LANGUAGE_SWITCH_LEFT_CH", false);
        // Sets the top-tips flag once the two stored language values are 2 and 1. After that the
        // branch is skipped.
        if (!SharedPrefsUtil.getInstance().getBoolean("KEY_OCR_JAPANESE_TOP_TIPS_SHOW")) {
            int langFrom = SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type");
            int langTo = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");
            if (langFrom == 2 && langTo == 1) {
                SharedPrefsUtil.getInstance().putBoolean("KEY_OCR_JAPANESE_TOP_TIPS_SHOW", true);
            }
        }

        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title goes back to preview and sets the request cancel flag.
                restartTranslate();
            }
        });

        arModeLayout = findViewById(R.id.ar_selector_layout);
        arModeLayout.setVisibility(View.VISIBLE);
        arCheckBox = findViewById(R.id.ar_check_box);

        arModeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleArMode();
            }
        });

        arCheckBox.setChecked(false);

        currentMode = TranslateMode.OCR;
        tipText.setVisibility(View.INVISIBLE);

        findViewById(R.id.header_back_image_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        resetPreviewStatus();
                    }
                });
            }
        });

        findViewById(R.id.add_document_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each record is cloned before serialization, so the other page gets its own
                // copies. If serialization fails, the page still opens without
                // "ocrDocumentResult". Request code 17 brings the answer back to onActivityResult.
                Intent intent = new Intent(PhotoActivity.this, OcrResultActivity.class);
                Bundle extras = new Bundle();

                List<AppImageScanTranslateRecord> copiedDocumentRecords = new ArrayList<>();
                for (int i = 0; i < documentRecords.size(); i++) {
                    copiedDocumentRecords.add((AppImageScanTranslateRecord) documentRecords.get(i).clone());
                }
                try {
                    extras.putByteArray("ocrDocumentResult", BaseDataUtil.serialize(copiedDocumentRecords));
                } catch (Exception e) {
                    Logger.log(e.toString(), "PhotoActivity.java", "onClick", 864);
                }

                extras.putInt("ocrDocumentPicOrientation", orientation);
                extras.putInt("srcType", RequestData.getLangId(srcLang));
                extras.putInt("targetType", RequestData.getLangId(targetLang));
                intent.putExtras(extras);
                startActivityForResult(intent, 17);
                overridePendingTransition(0, 0);
            }
        });

        resultImageView = findViewById(R.id.full_screen_result_image_view);
        resultImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (toast != null) {
                    toast.cancel();
                }
                HashMap<String, String> prams = new HashMap<>();
                prams.put("show_type", String.valueOf(sourceType));

                // 在原图与翻译结果图之间切换
                if (originShow) {
                    resultImageView.setImageBitmap(originalBitmap);
                    prams.put("status", "0");
                } else {
                    resultImageView.setImageBitmap(translatedBitmap);
                    prams.put("status", "1");
                }
                originShow = !originShow;
                prams.put("lang", srcLang + "2" + targetLang);
                EventReporter.getInstance().reportEvent("trans_h_ocr_switch_image_common_ck", prams);
            }
        });

        findViewById(R.id.share_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> prams = new HashMap<>();
                prams.put("share_from", String.valueOf(sourceType));

                EventReporter.getInstance().reportEvent("trans_h_ocr_result_share_btn_ck", prams);

                // Joins the original and the result into one image, each drawn scaled into a w by
                // h box, with sides capped at 8000x6000. Example: a 4000x3000 landscape image
                // gives a 4000x6020 canvas with the result 20 px below the original. A 3000x4000
                // portrait image gives 6020x4000, side by side.
                int maxW = 8000;
                int maxH = 6000;
                int originW = originalBitmap.getWidth();
                int originH = originalBitmap.getHeight();
                int w = Math.min(originW, maxW);
                int h = Math.min(originH, maxH);

                // 把原图与结果图拼成一张图
                final Paint paint = new Paint();
                if (w > h) {
                    Bitmap overlay = Bitmap.createBitmap(w, 2 * h + 20, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlay);
                    canvas.drawBitmap(originalBitmap, null, new Rect(0, 0, w, h), paint);
                    canvas.save();
                    canvas.translate(0, h + 20);
                    canvas.drawBitmap(translatedBitmap, null, new Rect(0, 0, w, h), paint);
                    canvas.restore();
                    ImageHolder.overlayBitmap = overlay;
                } else {
                    Bitmap overlay = Bitmap.createBitmap(2 * w + 20, h, Bitmap.Config.ARGB_8888);
                    Canvas canvas = new Canvas(overlay);
                    canvas.drawBitmap(originalBitmap, null, new Rect(0, 0, w, h), paint);
                    canvas.save();
                    canvas.translate(w + 20, 0);
                    canvas.drawBitmap(translatedBitmap, null, new Rect(0, 0, w, h), paint);
                    canvas.restore();
                    ImageHolder.overlayBitmap = overlay;
                }

                // The bitmaps reach ExportResultActivity through ImageHolder's static fields, not
                // through the intent.
                ImageHolder.resultBitmap = translatedBitmap;
                ImageHolder.cameraBitmap = originalBitmap;

                Intent intent = new Intent(PhotoActivity.this, ExportResultActivity.class);
                intent.putExtra("from", String.valueOf(sourceType));
                startActivity(intent);
            }
        });

        // 交换源语言与目标语言
        findViewById(R.id.swap_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the arrow icon and swaps the two languages, then translates originalBitmap
                // again. Source "4" makes the cost label "AR".
                if (iconId == R.mipmap.ic_ocr_exchange_pre) {
                    iconId = R.mipmap.ic_ocr_exchange;
                } else {
                    iconId = R.mipmap.ic_ocr_exchange_pre;
                }
                swapIcon.setImageResource(iconId);

                String tmp = srcLang;
                srcLang = targetLang;
                targetLang = tmp;

                translateBitmap(originalBitmap, srcLang, targetLang, "4");
            }
        });

        swapIcon = findViewById(R.id.swap_icon_image);

        findViewById(R.id.info_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.getInstance().showToast("目前只支持中英取词哦~");
            }
        });

        bottomLayout = findViewById(R.id.photo_bottom_layout);
    }

    /**
     * 切换翻译语言
     */
    private void switchLanguage(int locId) {
        //AR翻译时切换语言，移除ar模式的marker
        if (locId != SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH")) {
            if (currentMode == TranslateMode.AR) {
                synchronized (markerRecords) {
                    for (Map.Entry<Integer, ArrayList<AppImageScanTranslateRecord>> od : markerRecords.entrySet()) {
                        if (od != null) {
                            ((MarkerSessionHelper) tarSession.getHelper()).removeMarker(od.getKey());
                        }
                    }
                }
            }

        }
        SharedPrefsUtil.getInstance().putInt("KEY_OCR_LANGUAGE_SWITCH", locId);
        SharedPrefsUtil.getInstance().putBoolean("KEY_OCR_LANGUAGE_SWITCH_LEFT_CH", false);
        eventParams.clear();
        eventParams.put("lang_type", getLangPair());
        EventReporter.getInstance().reportEvent(EventReporter.EVENT_OCR_LANG_SWITCH, eventParams);
        refreshLanguageUi();
        langPopup.dismiss();
    }

    // 进入暗环境后暂停光线监听，3.1秒后解除
    private void onLightDark() {
        // The light sensor stays unregistered here and is registered again only by onCreate or
        // onResume. Of the six posts, only the last, at 3100 ms with unlock true, clears
        // lightDarkMode.
        Logger.log("enter onLightDark", "PhotoActivity.java", "onLightDark", 1247);
        unregisterLightSensor();
        lightDarkMode = true;
        scheduleLightUnlock(100L, false);
        // in 3.1 second will unlock for detecting change
        scheduleLightUnlock(700L,false);
        scheduleLightUnlock(1300L,false);
        scheduleLightUnlock(1900L, false);
        scheduleLightUnlock(2500L,false);
        scheduleLightUnlock(3100L, true);
    }

    /**
     * The preview is reset before the page check, so it is restored even when no dialog can be
     * shown. The dialog appears only while its page is not finishing.
     */
    final void showOcrError() {
        Logger.log("show PhotoTranslatorErrorDlg", "PhotoActivity.java", "onOCRError", 1062);
        resetPreviewStatus();

        if(!ActivityStack.getInstance().isActive(ActivityStack.PHOTO_PAGE)){
            return;
        }
        // The network state picks the dialog: an error dialog when online, a no-network dialog
        // when offline.
        if (NetworkUtil2.isNetworkAvailable()) {
            // 有网络
            final Dialog ocrFailDlg = new PhotoTranslatorErrorDlg(PhotoActivity.this, R.style.base_dlg_theme);
            final Activity ac = ocrFailDlg.getOwnerActivity();
            if (ac != null && !ac.isFinishing()) {
                ocrFailDlg.show();
            }
        } else {
            // 无网络
            final Dialog ocrFailDlg = new NoWifiDlg(PhotoActivity.this, R.style.base_dlg_theme);
            final Activity ac = ocrFailDlg.getOwnerActivity();
            if (ac != null && !ac.isFinishing()) {
                ocrFailDlg.show();
            }
        }
    }

    /**
     * 屏幕方向变化时记录新方向并上报
     */
    private void onOrientationChanged(int orientation) {
        Logger.log("onOrientationChanged", "PhotoActivity.java", "onOrientationChanged", 1104);

        Logger.log("onOrientationChanged get " + orientation + " ; last mOrientation is " + this.orientation, "PhotoActivity.java", "onOrientationChanged", 1105);

        // The drop-down was placed for the old rotation, so it is closed first, even when the
        // rotation turns out unchanged.
        if (langPopup != null && langPopup.isShowing()) {
            langPopup.dismiss();
        }
        int lastOrientation = this.orientation;
        // Repeated reports of the same rotation stop here, so the event goes out only on a real
        // change. ROTATION_180 matches no branch below, so it is stored and reported with an empty
        // map.
        if (lastOrientation == orientation) {
            return;
        }
        this.orientation = orientation;
        Animation anim;
        HashMap<String, String> params = new HashMap<>();
        if (orientation == Surface.ROTATION_0) {
            params.put("status", "1"); // 1：竖屏；0：横屏
            Logger.log("竖屏", "PhotoActivity.java", "onOrientationChanged", 1122);
            // Coming from ROTATION_90 picks the clockwise animation, and any other previous
            // rotation picks the anticlockwise one.
            if (lastOrientation == 1) {
                anim = AnimationUtils.loadAnimation(this, R.anim.clockwise_rotation);
            } else {
                anim = AnimationUtils.loadAnimation(this, R.anim.anticlockwise_rotation);
            }
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);

            if (DeviceUtil2.isSpecialDevice()) {
                for (int i = 0; i < popupAnchor.getChildCount(); i++) {
                    if (popupAnchor.getChildAt(i) instanceof TextView) {
                    }
                }
            }
        } else if (orientation == Surface.ROTATION_90) {
            params.put("status", "0"); // 1：竖屏；0：横屏
            anim = AnimationUtils.loadAnimation(this, R.anim.anim_7f01003b);
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);

            if (albumButton.getVisibility() == View.VISIBLE) {

            }

            Logger.log("右横屏", "PhotoActivity.java", "onOrientationChanged", 1183);

            if (DeviceUtil2.isSpecialDevice()) {
                for (int i = 0; i < popupAnchor.getChildCount(); i++) {
                    if (popupAnchor.getChildAt(i) instanceof TextView) {
                    }
                }
            }
        } else if (orientation == Surface.ROTATION_270) {
            params.put("status", "0"); // 1：竖屏；0：横屏
            Logger.log("左横屏", "PhotoActivity.java", "onOrientationChanged", 1200);
            anim = AnimationUtils.loadAnimation(this, R.anim.anim_7f010039);
            anim.setInterpolator(new LinearInterpolator());
            anim.setFillAfter(true);
            if (albumButton.getVisibility() == View.VISIBLE) {

            }
            if (DeviceUtil2.isSpecialDevice()) {
                for (int i = 0; i < popupAnchor.getChildCount(); i++) {
                    if (popupAnchor.getChildAt(i) instanceof TextView) {
                    }
                }
            }
        }

        EventReporter.getInstance().reportEvent("EVENT_OCR_ROTATE_SCREEN", params);
    }

    /**
     * Shows a finished whole-image result. It stores the records, switches the header to the
     * result controls, renders the translation over the photo with OcrImageDrawer, reports timings
     * and shows the hint toast. The same bitmap is passed to OcrImageDrawer as both first and
     * third argument.
     */
    final void showDocumentResult(ArrayList<AppImageScanTranslateRecord> result, Bitmap originBitmap1,
                                  String reqUuid, String langPair, String sourceType) {

        // A Chinese source selects the plain exchange icon, and any other source the highlighted
        // one.
        if ("zh".equals(srcLang)) {
            iconId = R.mipmap.ic_ocr_exchange;
        } else {
            iconId = R.mipmap.ic_ocr_exchange_pre;
        }
        swapIcon.setImageResource(iconId);

        stopLoadingAnimation();

        documentRecords = result;

        titleText.setVisibility(View.INVISIBLE);
        findViewById(R.id.fake_line).setVisibility(View.INVISIBLE);
        findViewById(R.id.header_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.finish_button_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.share_result_layout).setVisibility(View.VISIBLE);

        Logger.log("OCR Document end.", "PhotoActivity.java", "onReceiveOCRDocumentTranslatorInfo", 1020);
        originalBitmap = originBitmap1;
        long paintBegin = System.currentTimeMillis();
        final Bitmap bitmap = OcrImageDrawer.render(originBitmap1, result, originBitmap1);
        long endTime = System.currentTimeMillis();

        // Reports total, response and paint times against the fields shared by all requests.
        // Example: start 0, response 800, paint start 810 and end 900 give 900, 800 and 90 ms.
        EventReporter.getInstance().reportRequestCost(endTime - requestStartTime, responseTime - requestStartTime,
                endTime - paintBegin, 0, langPair, getSourceLabel(sourceType), sessionId);

        translatedBitmap = bitmap;
        resultImageView.setImageBitmap(translatedBitmap);

        if (toast == null) {
            toast = Toast.makeText(this, getString(R.string.click_bitmap_for_original), Toast.LENGTH_LONG);
            final LayoutInflater inflater = (LayoutInflater) MyApplication.getInstance().getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View toast_root_layout = inflater.inflate(R.layout.centre_toast_layout, null);
            TextView toast_text = toast_root_layout.findViewById(R.id.toast_text_view);
            toast_text.setText(getString(R.string.click_bitmap_for_original));
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(toast_root_layout);
        }
        toast.show();
    }

	/**
	 * Written by each new request, whether translateBitmap or AR, so reports always refer to the
	 * latest request.
	 */
	String sessionId;
	long requestStartTime;
	long responseTime;

    /**
     * Only the first entity is shown. The visibility check on the UI thread drops a late result if
     * word mode was left while the request ran.
     */
    private void showWordResults(List<TranslateEntity> entities) {
        if (entities == null || entities.isEmpty()) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (wordResultLayout.getVisibility() != View.VISIBLE) {
                    return;
                }
                
                wordResultView.setVisibility(View.VISIBLE);
                wordResultView.setResult(entities.get(0));
                lockCheckBox.setEnabled(true);
                hintText.setVisibility(View.INVISIBLE);
            }
        });
    }


    /**
     * 从相册加载图片
     *
     * @param uri
     */
    private void loadImageFromUri(Uri uri) {
        // sourceType is set before the null check, so even a null uri marks the page as
        // album-sourced.
        sourceType = 1;
        if (uri == null)
            return;

        albumButton.setVisibility(View.GONE);
        wordButton.setVisibility(View.GONE);
        findViewById(R.id.fake_line).setVisibility(View.INVISIBLE);
        shotButton.setVisibility(View.INVISIBLE);
        titleText.setVisibility(View.VISIBLE);
        Bitmap bitmap = null;
        try {
            // Decodes a downsampled bitmap. Any exception is swallowed and treated like a null
            // result, which shows the error dialog and resets the preview.
            bitmap = BitmapUtil.decodeUriSampled(PhotoActivity.this, uri);
        } catch (Exception e) {

        }
        if (bitmap == null) {
            showOcrError();
            return;
        }

        // "auto" on both sides lets the service detect the languages. Source "3" labels the cost
        // as "picture".
        translateBitmap(bitmap, "auto", "auto", "3");
    }

    /**
     * 打开相册选择图片翻译
     */
    private void openAlbum() {
        // Checks the network before opening a picker, because the picked image is sent straight to
        // the service.
        sourceType = 1;

        if (!NetworkUtil2.isNetworkAvailable()) {
            new NoWifiDlg(this, R.style.base_dlg_theme).show();
            return;
        }

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // 没有能处理ACTION_PICK的应用时改用ACTION_GET_CONTENT
        if (intent.resolveActivity(getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            Logger.log("open_local_pic ACTION_GET_CONTENT", "PhotoActivity.java", "openLocalPics", 1448);
        } else {
            Logger.log("open_local_pic ACTION_PICK", "PhotoActivity.java", "openLocalPics", 1450);
        }
        if (intent.resolveActivity(getPackageManager()) != null) {
            Logger.log("open_local_pic2 open!", "PhotoActivity.java", "openLocalPics", 1453);
            startActivityForResult(intent, 16);
        } else {
            Logger.log("open_local_pic3 open!", "PhotoActivity.java", "openLocalPics", 1456);
            startActivityForResult(
                    Intent.createChooser(intent, "选择一个照片选择器"),
                    16);
        }
    }


    /**
     * 切换ar模式
     */
    private void toggleArMode() {
        // The click lands on the surrounding layout, so the check box is flipped here by hand. The
        // accelerometer listener is kept only while AR is on, and the preview is reset after each
        // toggle.
        HashMap<String, String> prams = new HashMap<>();

        if (arCheckBox.isChecked()) {
            arCheckBox.setChecked(false);

            setOcrMode();
            prams.put("is_on", "0");
            tipText.setVisibility(View.INVISIBLE);
            unregisterAccelSensor();
        } else {
            arCheckBox.setChecked(true);
            registerAccelSensor();
            setArMode();
            prams.put("is_on", "1");
        }
        BeaconUtil.report2("e#photo_page#ar#click", prams);
        resetPreviewStatus();

    }

    private void refreshLanguageUi() {
        updateLanguageLabels();
    }

    /**
     * Turns the stored language switch value into a label resource, with English as the fallback.
     * The flag decides which side shows Chinese, and the popup's text always names the non-Chinese
     * language.
     */
    private void updateLanguageLabels() {
        int langSwitchVal = SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH");

        boolean leftChinese = SharedPrefsUtil.getInstance().getBoolean("KEY_OCR_LANGUAGE_SWITCH_LEFT_CH");

        TextView leftTextView = findViewById(R.id.scan_language_swap_left_text);
        TextView rightTextView = findViewById(R.id.scan_language_swap_right_text);

        TextView popText = findViewById(R.id.popup_other_text_view);
        int rightTextId = R.string.en;

        switch (langSwitchVal) {
            case 1:
                rightTextId = R.string.en;
                break;
            case 2:
                rightTextId = R.string.jp;
                break;
            case 3:
                rightTextId = R.string.string_lang_kr;
                break;
            case 4:
                rightTextId = R.string.string_lang_fr;
                break;
            case 5:
                rightTextId = R.string.string_lang_de;
                break;
            case 7:
                rightTextId = R.string.string_lang_it;
                break;
            case 8:
                rightTextId = R.string.string_lang_pt;
                break;
            case 11:
                rightTextId = R.string.string_lang_vi;
                break;
            case 13:
                rightTextId = R.string.string_lang_ma;
                break;
            case 14:
                rightTextId = R.string.string_lang_es;
                break;
        }

        if (leftChinese) {
            leftTextView.setText(R.string.zh);
            rightTextView.setText(rightTextId);
        } else {
            leftTextView.setText(rightTextId);
            rightTextView.setText(R.string.zh);
        }
        popText.setText(rightTextId);
    }

    //----------光线感应器(暗环境切换)----------
    private void registerLightSensor() {
        if (lightListener == null) {
            return;
        }

        if (lightSensorDisabled) return;

        // 先注销
        unregisterLightSensor();

        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        boolean b = sm.registerListener(lightListener, sensor, SensorManager.SENSOR_DELAY_UI);
        // A device without a light sensor gets a null default sensor. registerListener then
        // returns false, which is only logged.
        if (!b) {
            Logger.log("register LightSensor fail", "PhotoActivity.java", "registerLightSensor", 1370);
            return;
        } else {
            Logger.log("register LightSensor success", "PhotoActivity.java", "registerLightSensor", 1372);
        }
    }

    private void registerAccelSensor() {
        if (shakeListener == null) {
            return;
        }

        // 先注销
        unregisterAccelSensor();

        SensorManager sm = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // 获取加速度传感器
        Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        boolean b = sm.registerListener(shakeListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        if (!b) {
            Logger.log("registerSensor fail", "PhotoActivity.java", "registerSensor", 1333);
            return;
        } else {
            Logger.log("registerSensor success", "PhotoActivity.java", "registerSensor", 1335);
        }
    }

    /**
     * Returns from any result, word or loading state to the live camera. The mode comes from the
     * AR box, the result and word layers are hidden, the capture controls return, and the TAR
     * session paused by showCapturingUi is resumed.
     */
    private void resetPreviewStatus() {

        stopLoadingAnimation();

        if (arCheckBox.isChecked()) {
            currentMode = TranslateMode.AR;
        } else {
            currentMode = TranslateMode.OCR;
        }

        resultImageView.setVisibility(View.INVISIBLE);

        arModeLayout.setVisibility(View.VISIBLE);

        titleText.setVisibility(View.INVISIBLE);
        albumButton.setVisibility(View.VISIBLE);
        wordButton.setVisibility(View.VISIBLE);
        shotButton.setVisibility(View.VISIBLE);
        findViewById(R.id.fake_line).setVisibility(View.VISIBLE);
        findViewById(R.id.header_view).setVisibility(View.VISIBLE);
        findViewById(R.id.finish_button_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.share_result_layout).setVisibility(View.INVISIBLE);

        hintText.setVisibility(View.VISIBLE);
        wordResultLayout.setVisibility(View.INVISIBLE);
        wordResultView.setVisibility(View.INVISIBLE);

        popupAnchor.setVisibility(View.VISIBLE);
        arIcon.setImageResource(R.mipmap.ar_ic);
        ((TextView) findViewById(R.id.ar_text_view)).setTextColor(Color.WHITE);

        if (null != tarSession) {
            Logger.log("TAR-mSession.resume", "PhotoActivity.java", "resetPreviewStatus", 2883);
            tarSession.resume();
        }
    }

    /**
     * Only disables the lock and brings back the hint, leaving wordResultView as it is. It posts
     * to the UI thread because request callbacks call it.
     */
    private void hideWordResult() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lockCheckBox.setEnabled(false);
                hintText.setVisibility(View.VISIBLE);
            }
        });
    }


    private void finishPage() {
        finish();
    }

    /**
     * Builds a fresh language popup each time and closes any popup still open. The popup is sized
     * by an unconstrained measure and the current language's row is highlighted. The list scrolls
     * to that row, the popup is centred under the anchor, and each row is wired to switchLanguage.
     */
    private void showLangPopup() {
        ((TextView) findViewById(R.id.scan_language_swap_left_text)).setTextColor(Color.parseColor("#a04cf7"));
        ((TextView) findViewById(R.id.scan_language_swap_left_text)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        View PopLangBar = LayoutInflater.from(this).inflate(R.layout.popup_lang_list, null);
        ScrollView scrollView = (ScrollView) PopLangBar.findViewById(R.id.scroll_view);

        popupShowing = true;

        if (langPopup != null && langPopup.isShowing()) {
            langPopup.dismiss();
            langPopup = null;
        }

        langPopup = new PopupWindow(PopLangBar, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);

        // Giving the window a background drawable lets setOutsideTouchable dismiss it on a touch
        // outside.
        langPopup.setBackgroundDrawable(new BitmapDrawable());
        langPopup.setOutsideTouchable(true);    //设置点击窗口外边窗口消失
        langPopup.setFocusable(true);

        // 弹窗宽高需手动测量后设置
        PopLangBar.measure(0, 0);
        int popupWidth = PopLangBar.getMeasuredWidth();
        int popupHeight = PopLangBar.getMeasuredHeight();
        langPopup.setWidth(popupWidth);
        langPopup.setHeight(popupHeight);
        // Height of one row, taken from the English row, with all rows assumed equal in height. It
        // turns the row index below into a scroll offset.
        int langHeight = PopLangBar.findViewById(R.id.popup_en).getMeasuredHeight();
        // 高亮当前语言，并记录它在列表中的位置
        int thisLangLabel = 0;
        switch (SharedPrefsUtil.getInstance().getIntOrDefault("KEY_OCR_LANGUAGE_SWITCH")) {
            case 1:
                ((TextView) PopLangBar.findViewById(R.id.popup_en_en)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(R.id.popup_en_en)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 0;
                break;
            case 2:
                ((TextView) PopLangBar.findViewById(2131297199)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297199)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 0;
                break;
            case 3:
                ((TextView) PopLangBar.findViewById(2131297201)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297201)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 0;
                break;
            case 4:
                ((TextView) PopLangBar.findViewById(2131297195)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297195)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 2;
                break;
            case 5:
                ((TextView) PopLangBar.findViewById(2131297188)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297188)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 3;
                break;
            case 7:
                ((TextView) PopLangBar.findViewById(2131297197)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297197)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 6;
                break;
            case 8:
                ((TextView) PopLangBar.findViewById(2131297213)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297213)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 7;
                break;
            case 11:
                ((TextView) PopLangBar.findViewById(2131297225)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297225)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 4;
                break;
            case 13:
                ((TextView) PopLangBar.findViewById(2131297207)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297207)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 5;
                break;
            case 14:
                ((TextView) PopLangBar.findViewById(2131297193)).setTextColor(Color.parseColor("#a04cf7"));
                ((TextView) PopLangBar.findViewById(2131297193)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                thisLangLabel = 1;
                break;
            default:
                break;
        }
        final int itemId = thisLangLabel;

        // Delayed 100 ms so the shown list is laid out first. ScrollView clamps scrollTo to its
        // child's current height, which is zero before layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 滚动到当前语言所在位置
                scrollView.scrollTo(0, langHeight * itemId);
            }
        }, 100);

        // The -58 dp x offset is replaced by the centring formula in every handled case. The popup
        // drops 20 dp below the anchor.
        int xOffset = UiUtils.dp2px(-58f);
        int yOffset = UiUtils.dp2px(20f);
        int offX = xOffset;
        int offY = yOffset;

        int referenceViewWidth = popupAnchor.getWidth();
        popupAnchor.getHeight();

        if (DeviceUtil2.isSpecialDevice()) {
            switch (this.orientation) {
                case Surface.ROTATION_0:
                case Surface.ROTATION_90:
                case Surface.ROTATION_180:
                case Surface.ROTATION_270:
                    // Centres the popup on the anchor. Example: a 600 px popup under a 200 px
                    // anchor gives -(600-200)/2 = -200.
                    offX = -(PopLangBar.getMeasuredWidth() - referenceViewWidth) / 2;
                    break;
                default:
                    break;
            }
        } else {
            offX = -(PopLangBar.getMeasuredWidth() - referenceViewWidth) / 2;
        }
        langPopup.showAsDropDown(popupAnchor, offX, offY);

        eventParams.clear();
        eventParams.put("lang_type", getLangPair());
        EventReporter.getInstance().reportEvent(EventReporter.EVENT_OCR_LANG_POPUP, eventParams);

        View en_setting = PopLangBar.findViewById(R.id.popup_en);
        View ja_setting = PopLangBar.findViewById(R.id.popup_ja);
        View ko_setting = PopLangBar.findViewById(R.id.popup_ko);
        View fr_setting = PopLangBar.findViewById(R.id.popup_fr);
        View de_setting = PopLangBar.findViewById(R.id.popup_de);

        //设定各button的响应
        PopLangBar.findViewById(R.id.popup_pt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(8); ///pt
            }
        });

        PopLangBar.findViewById(R.id.popup_vi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(11); ///vi
            }
        });

        PopLangBar.findViewById(R.id.popup_my).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(13); ///my
            }
        });

        PopLangBar.findViewById(R.id.popup_it).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(7); //7 意大利语
            }
        });

        PopLangBar.findViewById(R.id.popup_es).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(14); //14: es，西班牙语
            }
        });

        ko_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(3); //3: ko
            }
        });

        fr_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(4); //4:fr
            }
        });

        de_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(5); //5: de
            }
        });

        en_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(1); //1: en
            }
        });

        ja_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchLanguage(2); //2: ja
            }
        });

        langPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the left label's black, regular style that showLangPopup replaced with
                // the highlight.
                popupShowing = false;

                ((TextView) findViewById(R.id.scan_language_swap_left_text)).setTextColor(Color.parseColor("#000000"));
                ((TextView) findViewById(R.id.scan_language_swap_left_text)).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        });

    }

    /**
     * Posts to the UI thread, so request callbacks and the GL thread, through drawArResults, can
     * call it. It does nothing until animationDrawable has been created.
     */
    private void stopLoadingAnimation() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (animationDrawable != null) {
                    findViewById(R.id.loading_image_view).setVisibility(View.INVISIBLE);
                    findViewById(R.id.tip_text_view_cover).setVisibility(View.INVISIBLE);
                    animationDrawable.stop();
                }
            }
        });


    }

    /**
     * Word mode uses a full-screen overlay, and translateWordFrame works only while that layout is
     * visible. The lock stays unchecked and disabled until a result arrives.
     */
    private void enterWordMode() {
        stopLoadingAnimation();
        lockCheckBox.setEnabled(false);
        lockCheckBox.setChecked(false);
        currentMode = TranslateMode.WORD;
        shotButton.setVisibility(View.INVISIBLE);
        EventReporter.getInstance().reportAction(EventReporter.EVENT_GET_WORD_ENTER);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        wordResultLayout.setLayoutParams(params);
        wordResultLayout.setVisibility(View.VISIBLE);
        currentMode = TranslateMode.WORD;

        popupAnchor.setVisibility(View.INVISIBLE);
        arModeLayout.setVisibility(View.INVISIBLE);
        tipText.setVisibility(View.INVISIBLE);
        headerView.setVisibility(View.INVISIBLE);
        findViewById(R.id.fake_line).setVisibility(View.INVISIBLE);
    }

    private void setOcrMode() {
        currentMode = TranslateMode.OCR;
    }

    private void setArMode() {
        currentMode = TranslateMode.AR;
    }

    /**
     * Freezes the camera by pausing the session and shows the result view with the loading
     * animation. It hides the capture controls, and resetPreviewStatus undoes all of it. The null
     * check matters because handleIntentExtras can reach here before initTarSession has created
     * the session.
     */
    private void showCapturingUi() {
        if (null != tarSession) {
            Logger.log("TAR-mSession.pause", "PhotoActivity.java", "takePhotoOperationUI", 2813);
            tarSession.pause();
        }

        tipText.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        resultImageView.setLayoutParams(params);
        resultImageView.setVisibility(View.VISIBLE);

        final ImageView animationDrawableView = ((ImageView) findViewById(R.id.loading_image_view));
        // The numeric resource is replaced a few lines later by the loading drawable.
        animationDrawableView.setImageResource(2131624373);
        animationDrawableView.setVisibility(View.VISIBLE);
        findViewById(R.id.tip_text_view_cover).setVisibility(View.VISIBLE);
        // The drawable is loaded once and reused by later captures and AR requests.
        if (animationDrawable == null) {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ocr_loading_animation);
        }
        animationDrawableView.setImageDrawable(animationDrawable);

        animationDrawable.start();

        titleText.setVisibility(View.VISIBLE);

        wordResultLayout.setVisibility(View.INVISIBLE);
        wordResultView.setVisibility(View.INVISIBLE);


        arModeLayout.setVisibility(View.INVISIBLE);
        albumButton.setVisibility(View.INVISIBLE);
        shotButton.setVisibility(View.INVISIBLE);
        wordButton.setVisibility(View.INVISIBLE);
        findViewById(R.id.finish_button_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.share_result_layout).setVisibility(View.INVISIBLE);
        findViewById(R.id.header_view).setVisibility(View.INVISIBLE);
        findViewById(R.id.fake_line).setVisibility(View.INVISIBLE);
    }

    /**
     * Takes the newest TAR frame and saves it as a JPEG in markerDir. The JPEG is decoded upright
     * and sent for whole-image translation with source "2". Without network it shows the dialog,
     * and a missing frame or missing data ends it quietly.
     */
    private void takeShot() {
        sourceType = 0;
        currentMode = TranslateMode.OCR;
        if (!NetworkUtil2.isNetworkAvailable()) {
            new NoWifiDlg(this, R.style.base_dlg_theme).show();
            return;
        }
        Frame frame = tarSession.update();
        if (frame == null) {
            return;
        }
        ImageFrame image = frame.getImage();
        if (image == null) {
            return;
        }
        if (image.getData() == null) {
            return;
        }

        String benPath = "ocr_" + System.currentTimeMillis() + ".jpg";

        int format = 3; //3 means NV21
        String imagePath = saveJpeg(markerDir, benPath, image.getData(), image.getWidth(), image.getHeight(), format);

        Bitmap bitmap = decodeRotatedBitmap(imagePath);
        translateBitmap(bitmap, "auto", "auto", "2");
    }

    /**
     * Puts the photo on screen, compresses it to JPEG at quality 40 and starts the request with a
     * new session id and start time. ScanResultCallback is handed the bitmap, the languages, the
     * source code and the start time. The capture UI is shown only after the request is sent.
     */
    private void translateBitmap(Bitmap bitmap, String langFrom, String langTo, String source) {
        originalBitmap = bitmap;

        translatedBitmap = bitmap;

        resultImageView.setImageBitmap(bitmap);

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int quality = 40;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);

        byte[] imageDataBuffer = buffer.toByteArray();

        AppImageData imageData = new AppImageData();
        imageData.setData(imageDataBuffer);

        final long begin_time = System.currentTimeMillis();
        requestStartTime = System.currentTimeMillis();
        sessionId = IdUtils.randomUuid();
        OcrTranslatorRequest.translateImage(sessionId, imageData, langFrom, langTo, false, new ScanResultCallback(this, langFrom, langTo, source, begin_time, bitmap));

        showCapturingUi();
    }


    private void unregisterLightSensor() {
        if (lightListener == null)
            return;

        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(lightListener);
    }

    private void unregisterAccelSensor() {
        if (shakeListener == null)
            return;
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        sensorManager.unregisterListener(shakeListener);
        Logger.log("registerSensor unregister", "PhotoActivity.java", "unregisterSensor", 1349);
    }


    /**
     * Handles a picture passed in by another page. Only extras holding a "pic" key with a
     * non-empty URI string start loading, and "from" is stored first so getFromType reports the
     * origin. onCreate calls this before initTarSession.
     */
    private void handleIntentExtras() {
        if (getIntent() == null || getIntent().getExtras() == null || !getIntent().getExtras().containsKey("pic")) {
            return;
        }

        String picStr = getIntent().getExtras().getString("pic", "");
        fromSource = getIntent().getExtras().getString("from", "");

        if (TextUtils.isEmpty(picStr)) {
            return;
        }

        Uri uri = Uri.parse(picStr);
        if (uri == null)
            return;
        //加载图片
        loadImageFromUri(uri);
    }

    /**
     * Handles message 213 from the handler. An error for an older request is ignored by comparing
     * it with OcrTranslatorRequest.sessionUuid. The dialog appears only while the view with that
     * numeric id is visible.
     */
    private void onTranslateError(String uuidError) {
        if (uuidError == null || uuidError.isEmpty())
            return;
        // 只处理当前请求的错误
        if (!OcrTranslatorRequest.sessionUuid.equals(uuidError)) {
            return;
        }
        final View coverView = findViewById(2131297203);
        if (coverView == null || coverView.getVisibility() != View.VISIBLE) {
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOcrError();
            }
        });
    }

    /**
     * 删除目录下的文件，保留目录本身
     *
     * @param dir
     */
    private void clearDirectory(String dir) {
        File file = new File(dir);
        if (!file.exists()) {
            return;
        }

        File[] children = file.listFiles();
        if (children == null) {
            return;
        }

        for (File child : children) {
            if (child == null) {
                continue;
            }

            if (!child.exists()) {
                continue;

            }

            child.delete();
        }
    }

    /**
     * Runs on the GL thread under the markerRecords lock. It feeds the frame to markerRenderer,
     * then draws the overlay for each MARKER recognition of the current marker at its pose. The
     * overlay is rendered once from the marker's JPEG and then reused from the cache. A marker
     * with no stored path ends the whole loop.
     */
    private void drawArResults(Frame frame) {
        android.opengl.Matrix.setIdentityM(new float[16], 0);
        markerRenderer.update(1, frame);
        // Cleared on every frame, so onDeviceHoldOn sees whether the marker was tracked in the
        // latest frame only.
        markerDetected = false;

        if (currentMode != TranslateMode.AR) {
            return;
        }

        if (markerRecords.size() == 0) {
            return;
        }

        if (frame.getRecognitions() == null) {
            return;
        }

        if (frame.getRecognitions().size() != 0) {
            Logger.log("***TAR======AR检测marker结果===" + frame.getRecognitions().size(), "PhotoActivity.java", "drawARTransResult", 1982);
        }

        for (ARRecognition base : frame.getRecognitions()) {
            if (base.recognitionType() != Config.Recognitions.MARKER) {
                continue;
            }
            MarkerRecognition recognition = (MarkerRecognition) base;
            // 只绘制当前marker的结果
            if (currentMarker != null && currentMarker.getId() != recognition.id()) {
                continue;

            }

            markerDetected = true;
            stopLoadingAnimation();

            float[] poseMatrix = recognition.poseMatrix;
            float[] mvpMatrix = new float[16];
            android.opengl.Matrix.setIdentityM(mvpMatrix, 0);
            // mvp = projection x pose in android.opengl.Matrix column-major order, which places
            // the overlay on the tracked marker.
            android.opengl.Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, poseMatrix, 0);
            int id = recognition.id();
            WeakReference<Bitmap> weakBitmap = markerBitmapCache.get(id);
            if (portrait) {
                if (weakBitmap != null) {
                    // 缓存中已有渲染好的结果图
                    Bitmap bitmap = weakBitmap.get();
                    if (bitmap != null) {
                        markerRenderer.setBitmap(bitmap);
                        markerRenderer.glDraw(mvpMatrix);
                    }
                } else {
                    String oldPath = markerImagePaths.get(id);
                    if (TextUtils.isEmpty(oldPath)) {
                        return;
                    }
                    Bitmap originBitmap = decodeRotatedBitmap(oldPath);
                    // The overlay is rendered on the upright image and then turned back by
                    // getArRotation, so it matches the marker JPEG as it was saved. For example,
                    // at ROTATION_0 that means 90 then -90.
                    Bitmap result = OcrImageDrawer.render(originBitmap, markerRecords.get(id), null);

                    Matrix rotateMatrix = new Matrix();
                    rotateMatrix.postRotate(getArRotation());
                    result = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), rotateMatrix, false);

                    if (result != null) {
                        markerBitmapCache.put(id, new WeakReference<>(result));
                        markerRenderer.setBitmap(result);
                        markerRenderer.glDraw(mvpMatrix);
                    }
                }
            }
        }
    }

    /**
     * Undoes getRotationAngle. The two angles sum to a multiple of 360 for every rotation, and for
     * the defaults: 90-90, 180+180, 270+90, 0+0, and 90-90 for any other value.
     */
    private float getArRotation() {
        float result = -90;
        switch (this.orientation) {
            case Surface.ROTATION_0:
                result = -90;
                break;
            case Surface.ROTATION_90:
                result = 180;
                break;
            case Surface.ROTATION_180:
                result = 90;
                break;
            case Surface.ROTATION_270:
                result = 0;
                break;
            default:
                break;
        }
        return result;
    }


    /**
     * Fired when the device is held still. In WORD mode it translates the current frame. In AR
     * mode it sends a frame for translation and turns it into a TAR marker, but only when no
     * result is shown, no request is in flight, no marker is tracked and the back-off and failure
     * limits allow it.
     */
    @Override
    public void onDeviceHoldOn() {
        Frame frame = tarSession.update();
        if (frame == null) {
            return;
        }
        ImageFrame image = frame.getImage();
        if (image == null) {
            return;
        }
        if (image.getData() == null) {
            return;
        }

        if (currentMode == TranslateMode.WORD) {
            translateWordFrame(image);
            return;
        } else if (currentMode != TranslateMode.AR) {
            return;
        }
        if (null == tarSession) {
            return;
        }
        // 结果图已显示时不发起AR请求
        if (resultImageView.getVisibility() == View.VISIBLE) {
            return;
        }

        Logger.log("TARORIENTATION===PORTRAIT===" + portrait, "PhotoActivity.java", "onDeviceHoldOn", 2302);

        if (!arRequestReady) {
            return;
        }
        if (markerDetected) {
            return;
        }

        // 请求间隔随失败次数增加，最长20秒
        long timeThreshold = requestIntervalMs * arFailCount;
        if (timeThreshold > maxArIntervalMs) {
            timeThreshold = maxArIntervalMs;
        }
        if ((System.currentTimeMillis() - lastArRequestTime) < timeThreshold) {
            Logger.log("Check***TAR===时间不够", "PhotoActivity.java", "onDeviceHoldOn", 2314);
            return;
        }
        if (arFailCount > 3) {
            Logger.log("Check***TAR===太多次没有请求结果", "PhotoActivity.java", "onDeviceHoldOn", 2318);
            return;
        }

        // Recorded before the request, so the back-off counts from when it was sent.
        lastArRequestTime = System.currentTimeMillis();
        tipText.setVisibility(View.INVISIBLE);
        if (null != animationDrawable) {
            findViewById(R.id.loading_image_view).setVisibility(View.VISIBLE);
            findViewById(R.id.tip_text_view_cover).setVisibility(View.VISIBLE);
            animationDrawable.start();
        } else {
            animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.ocr_loading_animation);
            final ImageView animationDrawableView = ((ImageView) findViewById(R.id.loading_image_view));
            findViewById(R.id.loading_image_view).setVisibility(View.VISIBLE);
            findViewById(R.id.tip_text_view_cover).setVisibility(View.VISIBLE);
            animationDrawableView.setImageDrawable(animationDrawable);
            animationDrawable.start();
        }

        arTranslating = true;

        Logger.log("Check***TAR===开始AR翻译请求", "PhotoActivity.java", "onDeviceHoldOn", 2338);

        // This JPEG is uploaded for translation and also becomes the TAR marker image, through
        // markerDir plus this name in the scan callback's onSuccess. So it must stay on disk while the
        // marker is in use. It is deleted only on an empty or failed response, or when onDestroy
        // clears markerDir.
        String benPath = "marker" + System.currentTimeMillis() + ".jpg";
        int format = 3;
        String imagePath = saveJpeg(markerDir, benPath, image.getData(), image.getWidth(), image.getHeight(), format);

        capturedPaths.add(imagePath);
        // Cleared before the slow compression, so hold events during this work are dropped.
        arRequestReady = false;
        Bitmap bitmap = decodeRotatedBitmap(imagePath);

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int quality = 40;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, buffer);
        byte[] imageDataBuffer = buffer.toByteArray();
        // Only the compressed bytes are needed from here on. The JPEG on disk remains the marker
        // source.
        bitmap.recycle();

        AppImageData imageData = new AppImageData();
        imageData.setData(imageDataBuffer);

        final String source2 = "auto";
        final String called_uuid = IdUtils.randomUuid();
        final long begin_time = System.currentTimeMillis();
        requestStartTime = System.currentTimeMillis();
        sessionId = called_uuid;
        OcrTranslatorRequest.translateImage(called_uuid, imageData, "auto", "auto", true, new OcrTranslatorRequest.OcrCallback() {
            @Override
            public void onSuccess(ArrayList<AppImageScanTranslateRecord> records, String source, String target) {
                Logger.log("***TAR===AR翻译请求success", "PhotoActivity.java", "onOcrTranslateSuccess", 2395);
                arRequestReady = true;

                // When a marker is being tracked, this answer is dropped, and its JPEG stays in
                // markerDir until onDestroy clears the folder.
                if (markerDetected)
                    return;

                stopLoadingAnimation();
                if (records == null || records.size() == 0) {
                    arFailCount++;
                    File file = new File(imagePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    return;
                }

                responseTime = System.currentTimeMillis();
                EventReporter.getInstance().reportRequestCost(responseTime - requestStartTime, responseTime - requestStartTime,
                        0, 0, "auto".equals(source2) ? getLangPair() : source2 + "2" + source2,
                        "AR", sessionId);
                arFailCount = 0; // 成功则清理次数
                long cost = System.currentTimeMillis() - begin_time;
                reportOcrTimeCost(cost, "1", getLangPair());

                Logger.log("***TAR===TAR===AR翻译识别结果大小===" + records.size(), "PhotoActivity.java", "onOcrTranslateSuccess", 2417);
                String markerName = benPath;
                MarkerDescription description = MarkerDescription.createLocalMarkerDescription(1, markerDir, markerName, false);

                MarkerSessionHelper helper = (MarkerSessionHelper) tarSession.getHelper();
                if (helper == null) {
                    return;
                }

                // Set again for each response, so the listener holds this response's records and
                // image path. onMarkerAdded files them under the id TAR assigns and makes that
                // marker current.
                helper.setMarkerListener(new MarkerSessionHelper.MarkerListener() {
                    @Override
                    public void onMarkerAdded(MarkerDescription addedDescription) {
                        Logger.log("***TAR===TAR===AR翻译marker添加成功:" + addedDescription.getId() + "===" + addedDescription.getName(), "PhotoActivity.java", "onMarkerAdded", 2427);
                        MarkerDescription oldDescription = currentMarker;
                        currentMarker = addedDescription;
                        synchronized (markerRecords) {
                            markerCount++;
                            markerRecords.put(addedDescription.getId(), records);
                            markerImagePaths.put(addedDescription.getId(), imagePath);
                            markerNames.put(addedDescription.getId(), addedDescription.getDir() + addedDescription.getName());
                        }
                    }

                    @Override
                    public void onMarkerDeleted(int id) {
                    }
                });

                // 添加新marker前清除旧的marker及其缓存
                synchronized (markerRecords) {
                    if (markerCount > 0) {
                        for (Map.Entry<Integer, ArrayList<AppImageScanTranslateRecord>> o : markerRecords.entrySet()) {
                            if (o != null) {
                                helper.removeMarker(o.getKey());
                            }
                        }
                        markerRecords.clear();
                        for (Map.Entry<Integer, WeakReference<Bitmap>> o : markerBitmapCache.entrySet()) {
                            if (o.getValue() != null) {
                                Bitmap cachedBitmap = o.getValue().get();
                                if (cachedBitmap != null) {
                                    cachedBitmap.recycle();
                                }
                            }
                        }
                        markerBitmapCache.clear();
                        markerNames.clear();
                        markerCount = 0;
                    }
                }

                // If the user left AR while the request ran, the old markers are already gone but
                // the new one is not added.
                if (currentMode != TranslateMode.AR) {
                    return;
                }
                helper.addMarker(description);

            }

            @Override
            public void onError(String error) {
                responseTime = System.currentTimeMillis();
                EventReporter.getInstance().reportRequestCost(responseTime - requestStartTime, responseTime - requestStartTime,
                        0, -1, "auto".equals(source2) ? getLangPair() : source2 + "2" + source2,
                        "AR", sessionId);

                arFailCount++;

                Logger.log("***TAR===AR翻译请求fail", "PhotoActivity.java", "onOcrTranslateError", 2376);
                arRequestReady = true;

                if (markerDetected)
                    return;

                // 删除失败图片
                File file = new File(imagePath);
                if (file.exists()) {
                    file.delete();
                }

                Logger.log("***TAR===AR翻译失败", "PhotoActivity.java", "onOcrTranslateError", 2384);
                stopLoadingAnimation();
                HashMap<String, String> params = new HashMap<>();
                params.put("errMsg", error);
                EventReporter.getInstance().reportEvent(EventReporter.EVENT_AR_TRANSLATE_FAIL, params);
            }
        });
    }

    @Override
    public void onDeviceShake() {
        arFailCount = 0;

        Logger.log("deviceshake1=====" + markerDetected, "PhotoActivity.java", "onDeviceShake", 2225);
        if (markerDetected) {
            MarkerSessionHelper helper = (MarkerSessionHelper) tarSession.getHelper();
            if (currentMarker != null) {
                helper.removeMarker(currentMarker.getId());
            }
        }

        if (currentMode == TranslateMode.AR && arTranslating && arRequestReady) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(getString(R.string.ar_transfer_tip));
        }
    }


    /**
     * 把NV21数据保存为jpg文件，返回文件路径
     *
     * @param data
     * @param format 3:NV21
     * @return
     */
    public String saveJpeg(String dir, String fileName, byte[] data, int width, int height, int format) {
        // Creates only the last directory level. A file with the same name is replaced.
        File file = new File(dir);
        if (!file.exists()) {
            file.mkdir();
        }

        File picture = new File(dir, fileName);
        if (picture.exists()) {
            picture.delete();
        }
        try {
            // The ".jpg" suffix is added when missing. The returned path is dir + fileName, so dir
            // must end with a separator, as markerDir does.
            if (!fileName.endsWith(".jpg")) {
                fileName = fileName + ".jpg";
            }
            file = new File(file, fileName);
            // Only format 3 is written, at full JPEG quality. For any other format, or after an
            // IOException, the path is still returned without a written file, and
            // decodeRotatedBitmap then gives its 50x50 placeholder.
            if (format == 3) {
                try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                    YuvImage yuv = new YuvImage(data, ImageFormat.NV21, width, height, null);
                    yuv.compressToJpeg(new Rect(0, 0, width, height), 100, fileOutputStream);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return dir + fileName;
    }


    public void restartTranslate() {
        resetPreviewStatus();
        // Besides returning to preview, it sets the static cancelled flag on OcrTranslatorRequest.
        OcrTranslatorRequest.cancelled = true;
        eventParams.clear();
        eventParams.put("lang_type", getLangPair());

        eventParams.put("trans_from", getFromType());
        EventReporter.getInstance().reportEvent(EventReporter.EVENT_PHOTO_RETAKE, eventParams);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 16 is the album picker: a picked image is loaded, and a cancelled pick returns to
        // preview.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                if (data != null) {

                    // Marks the image as album-sourced, so getFromType reports "1" from here on.
                    fromSource = "from_album";
                    loadImageFromUri(data.getData());
                    Logger.log("OCR Document begin.", "PhotoActivity.java", "onActivityResult", 463);
                }
            } else {
                resetPreviewStatus();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
        // Codes 10103 and 10104 are forwarded to the share SDK with this activity as its
        // IUiListener, which leads to onComplete, onCancel or onError.
        if (requestCode == 10103
                || requestCode == 10104) {
            Tencent.onActivityResultData(requestCode, resultCode, data, this);
        }

        // ocr结果对比界面返回
        if (requestCode == 17) {
            Logger.log("TAR-onActivityResult: resultCode= " + resultCode, "PhotoActivity.java", "onActivityResult", 474);
            if (resultCode == RESULT_OK) {
                if (data == null) {
                    return;
                }

                try {
                    byte[] data1 = data.getByteArrayExtra("ocrDocumentResult");
                    if (data1 == null) {
                        return;
                    }

                    Object data2 = BaseDataUtil.deserialize(data1);
                    if (data2 == null) {
                        return;
                    }

                    if (data2 instanceof ArrayList == false) {
                        return;
                    }

                } catch (Exception e) {
                    return;
                }
            } else {
                resetPreviewStatus();
            }
        }
    }

    @Override
    public void onCancel() {
        Logger.log("TAR-onCancel", "PhotoActivity.java", "onCancel", 996);
        ToastUtils.getInstance().showToastRes(R.string.share_cancel_tip);
    }

    @Override
    public void onComplete(Object response) {
        ToastUtils.getInstance().showToastRes(R.string.share_success_tip);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("TAR-onCreate", "PhotoActivity.java", "onCreate", 327);
        markerDir = getCacheDir().getAbsolutePath() + "/marker/";

        initCameraHelper();
        startTime = System.currentTimeMillis();
        // Sets CounterHolder.value to 7 only while it is still 0.
        if (CounterHolder.value == 0) {
            CounterHolder.value = 7;
        }

        setContentView(R.layout.activity_photo_ar);
        initViews();

        initSensorListeners();

        orientationListener = new OrientationListener(this) {
            @Override
            public void onRotationChanged(int rotation) {
                // ROTATION_180 is logged as portrait. Every rotation is passed on to
                // onOrientationChanged.
                if (rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180) {
                    Logger.log("竖屏", "PhotoActivity.java", "onSimpleOrientationChanged", 343);
                } else if (rotation == Surface.ROTATION_90) {
                    Logger.log("右横屏", "PhotoActivity.java", "onSimpleOrientationChanged", 346);
                } else if (rotation == Surface.ROTATION_270) {
                    Logger.log("左横屏", "PhotoActivity.java", "onSimpleOrientationChanged", 350);
                }

                onOrientationChanged(rotation);
            }
        };
        orientationListener.enable();

        ActivityStack.getInstance().register(ActivityStack.PHOTO_PAGE, this);
        HandlerHolder.getInstance().setHandler(handler);
        registerLightSensor();
        if (arCheckBox.isChecked()) {
            registerAccelSensor();
        }

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("addFlags FLAG_KEEP_SCREEN_ON", "PhotoActivity.java", "onCreate", 368);

        refreshLanguageUi();

        handleIntentExtras();

        initTarSession();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("TAR-onDestroy", "PhotoActivity.java", "onDestroy", 414);
        ActivityStack.getInstance().unregister(ActivityStack.PHOTO_PAGE);
        handler.removeCallbacksAndMessages(null);
        if (null != tarSession) {
            tarSession.release();
        }
        cameraHelper.removeListener(this);
        cameraHelper.stop();
        orientationListener.disable();
        clearDirectory(markerDir);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Logger.log("clearFlags FLAG_KEEP_SCREEN_ON", "PhotoActivity.java", "onDestroy", 425);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        Frame frame = tarSession.update();
        if (frame == null) {
            return;
        }
        if (frame.getImage() != null) {
            glImage.glUpdate(frame);
        }
        glImage.glDraw(null);

        if (currentMode != TranslateMode.AR) {
            return;
        }

        if (frameMode == 1 || frameMode == 2) {
            synchronized (markerRecords) {
                drawArResults(frame);
            }
        }
    }


    @Override
    public void onError(UiError arg0) {
        ToastUtils.getInstance().showToastRes(R.string.share_fail_tip);
    }

    //拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resultImageView.getVisibility() == View.VISIBLE) {
                resetPreviewStatus();
                return true;
            }

            if (wordResultLayout.getVisibility() == View.VISIBLE) {
                HashMap<String, String> params = new HashMap<>();
                params.put("return_via", "1");
                EventReporter.getInstance().reportEvent("trans_h_ocr_getword_return_ck", params); // 0-返回箭头，1-返回键
                resetPreviewStatus();
                return true;
            } else {
                finishPage();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.log("TAR-onPause", "PhotoActivity.java", "onPause", 533);
        OcrTranslatorRequest.cancelled = true;
        arRequestReady = true;

        unregisterAccelSensor();
        unregisterLightSensor();

        if (null != tarSession) {
            tarSession.pause();
            Logger.log("TAR-onPause-mSession.pause", "PhotoActivity.java", "onPause", 542);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionUtil.dismissDialog();
        if (requestCode == cameraPermissionCode) {
            if (!PermissionRequest.checkPermission(this, tarConfig)) {
                ToastUtils.getInstance().showToast("拍照翻译需要相应的权限才能使用~");
            }
        } else if (requestCode == albumPermissionCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openAlbum();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        Logger.log("TAR-onResume", "PhotoActivity.java", "onResume", 549);
        if (resultImageView.getVisibility() == View.VISIBLE
                || wordResultLayout.getVisibility() == View.VISIBLE) {
            Logger.log("TAR-onResume-mSession. stop resume", "PhotoActivity.java", "onResume", 551);
            return;
        }

        if (arCheckBox.isChecked()) {
            registerAccelSensor();
        }
        registerLightSensor();
        boolean hasPermission = PermissionRequest.checkPermission(this, tarConfig);
        if (null != tarSession && hasPermission) {
            tarSession.resume();
            Logger.log("TAR-onResume-mSession.resume", "PhotoActivity.java", "onResume", 562);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        Logger.log("TAR-onStart", "PhotoActivity.java", "onStart", 570);

    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.log("TAR-onStop", "PhotoActivity.java", "onStop", 576);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glClearColor(0f, 0f, 0f, 1.0f);
        GLES20.glClearDepthf(1.0f);
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glViewport(0, 0, width, height);
        glImage.onViewportChanged(0, 0, width, height);
        tarSession.setDisplayGeometry(width, height);
        markerRenderer.onViewportChanged(0,0,width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        glImage.glInit(null);

        markerRenderer = new GLVideoRenderer();
        markerRenderer.setBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_ar_preview));
    }

    @Override
    public void onWarning(int warnings) {

    }

}
