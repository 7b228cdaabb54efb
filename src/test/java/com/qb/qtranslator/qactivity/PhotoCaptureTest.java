/*
 * Opens PhotoActivity against a stub WUP gateway and an installed camera view, then covers three
 * paths through the capture button and the album picker. Setup saves a domain config whose legacy
 * wup entry points at the gateway, installs the camera, and builds the activity. Each test then
 * feeds in input and reads the outcome from the started intent or from the latest dialog. The
 * translated path polls the main looper until the finish layout becomes visible, since the result
 * shows only after real time and looper work have passed.
 */
package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qdlg.NoWifiDlg;
import com.qb.qtranslator.qdlg.PhotoTranslatorErrorDlg;
import com.qb.qtranslator.qutil.BaseDataUtil;

import java.io.File;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import cameratest.CameraView;
import cameratest.ShadowYuvImageJpeg;
import domain.DomainUtil;
import drabevia.QB.AppImageScanTranslateRecord;
import stubserver.WupGateway;

/** Photo translation from the camera: a shot is read and translated; without a network, or with a picture that can't be read, the page says so. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class, shadows = ShadowYuvImageJpeg.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoCaptureTest {
    private Application app;
    private PhotoActivity activity;

    @Before
    public void openFromTheTranslateTab() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The domain is saved before the activity is built, so the gateway's address is in place
        // by the time it starts.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        CameraView.install(app);
        activity = Robolectric.buildActivity(PhotoActivity.class, new Intent().setClass(app, PhotoActivity.class)).setup().get();
    }

    @Test
    public void shotIsReadAndTranslated() throws Exception {
        // The test draws a 720x1280 white page with one line of black text whose baseline sits at
        // y 640, about mid-height.
        Bitmap page = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(60);
        new Canvas(page).drawText("Good morning teacher", 60, 640, paint);
        CameraView.sees(activity, page);
        // This gives the camera view 200 ms of real time with the page before the shot is taken.
        Thread.sleep(200);
        activity.findViewById(R.id.camera_image_button).performClick();
        View done = activity.findViewById(R.id.finish_button_layout);
        // The loop runs at most 1000 rounds, each sleeping 20 ms and advancing the looper 20 ms.
        // That is about 20 s before the test goes on regardless.
        for (int i = 0; i < 1000 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        activity.findViewById(R.id.add_document_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        List<?> records = (List<?>) BaseDataUtil.deserialize(next.getByteArrayExtra("ocrDocumentResult"));
        // Only the first record's target is compared, and it must match this exact string with no
        // spaces.
        assertEquals("好早上老师", ((AppImageScanTranslateRecord) records.get(0)).targetText);
    }

    @Test
    public void offlineShotAsksForANetwork() {
        // A null active network makes the device look offline when the shot is taken.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.camera_image_button).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof NoWifiDlg);
    }

    @Test
    public void unreadableAlbumPictureShowsTheError() {
        // The album button starts a picker. Its intent is answered with a URI to a cache-directory
        // file that this test never writes, so no picture can be read from it.
        activity.findViewById(R.id.album_button).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "not-a-picture.jpg"))));
        // Running the queued main-looper work lets the error dialog show before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(shown instanceof PhotoTranslatorErrorDlg && shown.isShowing());
    }
}
