package com.qb.qtranslator.business.recitewords.speak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.AsyncSocketUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import domain.DomainUtil;
import speechtest.Microphone;
import stubserver.WsGateway;
import stubserver.WupGateway;

/**
 * Word read-after: the word is read into the microphone, streamed to the scoring stand-in and the
 * stars come back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplication.class)
public class SpeakWordActivityTest {

    @Test
    public void readingTheWordEarnsStars() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\",\"ws\":\"" + WsGateway.shared().domain() + "\"}}}}");
        AsyncSocketUtil.getInstance().initWebSocket();
        for (int i = 0; i < 500 && !AsyncSocketUtil.getInstance().isConnected(); i++) {
            Thread.sleep(20);
        }
        Microphone mic = Microphone.saying("hello", "en");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpeakWordActivity.class)
                .putExtra("SpeakWordActivity_Word", "hello").putExtra("SpeakWordActivity_Phonetics", "")
                .putExtra("SpeakWordActivity_From", "fav").putExtra("SpeakWordActivity_Uuid", "u1");
        SpeakWordActivity activity = Robolectric.buildActivity(SpeakWordActivity.class, intent).setup().get();
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.RECORD_AUDIO},
                new int[]{PackageManager.PERMISSION_GRANTED});

        mic.waitUntilHeard();
        activity.findViewById(R.id.recite_my_word_record_btn).performClick();
        View stars = activity.findViewById(R.id.recite_my_word_success_stars_layout);
        for (int i = 0; i < 500 && stars.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, stars.getVisibility());
        assertTrue(activity.findViewById(R.id.recite_my_word_success_record_again_layout).getVisibility() == View.VISIBLE);
    }
}
