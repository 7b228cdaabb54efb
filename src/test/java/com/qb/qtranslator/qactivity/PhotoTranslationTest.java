package com.qb.qtranslator.qactivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.BaseDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import domain.DomainUtil;
import drabevia.QB.AppImageScanTranslateRecord;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTranslationTest {
    /** A picture shared to the app is read, translated through the gateway and drawn; its records go to the document screen. */
    @Test
    public void sharedPictureIsTranslatedAndOpensAsDocument() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        Camera.CameraInfo info = new Camera.CameraInfo();
        ShadowCamera.addCameraInfo(0, info);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);

        Bitmap picture = Bitmap.createBitmap(640, 200, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(48);
        new Canvas(picture).drawText("Good morning teacher", 30, 100, paint);
        File file = new File(app.getCacheDir(), "shared.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        Intent intent = new Intent(app, PhotoActivity.class)
                .putExtra("pic", Uri.fromFile(file).toString()).putExtra("from", "share");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        View done = activity.findViewById(R.id.finish_button_layout);
        for (int i = 0; i < 1000 && done.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("the result is shown", View.VISIBLE, done.getVisibility());
        Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.full_screen_result_image_view)).getDrawable()).getBitmap();
        assertEquals(640, shown.getWidth());

        activity.findViewById(R.id.add_document_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(OcrResultActivity.class.getName(), next.getComponent().getClassName());
        List<?> records = (List<?>) BaseDataUtil.deserialize(next.getByteArrayExtra("ocrDocumentResult"));
        AppImageScanTranslateRecord record = (AppImageScanTranslateRecord) records.get(0);
        assertEquals("Good morning teacher", record.sourceText);
        assertEquals("好早上老师", record.targetText);
    }
}
