/*
 * Each test launches MainActivity under Robolectric with a chosen intent or stored preferences. It
 * then checks the dialog shown, the activity started next or the values saved. The consent tests
 * click dialog buttons. The link tests read shadowOf(main).getNextStartedActivity. The network
 * tests start the RestApi stub and poll the main looper until preferences hold the server's
 * answers, stopping the stub in finally.
 */
package com.qb.qtranslator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qb.qtranslator.business.profile.ProfileCenterActivity;
import com.qb.qtranslator.business.setting.language.LanguageSettingActivity;
import com.qb.qtranslator.qService.LaunchNotification;
import com.qb.qtranslator.qactivity.AppDictionaryDetailsActivity;
import com.qb.qtranslator.qactivity.PhotoActivity;
import com.qb.qtranslator.qactivity.SetActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import analytics.BeaconUtil;
import app.config.RequestData;
import app.voice.TimbreTypeStore;
import stubserver.RestApi;
import stubserver.rest.UpdateHandler;
import stubserver.rest.YouliaoGetcountsHandler;
import tabs.TabFragmentRegistry;

/** The home screen's privacy consent: agreeing starts the services, declining leaves the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * A depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null when none does. The decline confirmation's button is found by its text this
     * way.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void agreeingStoresTheConsentStartsTheServicesAndIsNotAskedAgain() {
        Robolectric.buildActivity(MainActivity.class).setup();
        Dialog consent = ShadowDialog.getLatestDialog();
        // Analytics is not ready before agreeing, so the click is what starts it.
        assertFalse(BeaconUtil.isReady());
        consent.findViewById(R.id.agree).performClick();
        // Idling runs the work the click posted before the results are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPrefsUtil.getInstance().getBoolean("KEY_PRIVACY_AGREE_V2"));
        assertTrue(BeaconUtil.isReady());
        assertFalse(consent.isShowing());

        // The reset clears the dialog record, so the check below sees only the second launch. A
        // null or hidden latest dialog means no consent was asked.
        ShadowDialog.reset();
        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void decliningTwiceClosesTheHomeScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first decline only opens a second confirmation. Only that dialog's "不同意并退出" button
        // closes the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.unagree).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        findText(confirm.getWindow().getDecorView(), "不同意并退出").performClick();
        assertTrue(main.isFinishing());
        assertFalse(SharedPrefsUtil.getInstance().getBoolean("KEY_PRIVACY_AGREE_V2"));
    }

    @Test
    public void aDictionaryLinkOpensTheDictionaryPageOverTheHomeScreen() {
        // A "detailID" extra makes the home screen start the dictionary page right away. The
        // expected url is built by RequestData from the same id "9".
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("detailID", "9")).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AppDictionaryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(RequestData.getDictDetailUrl("9"), next.getStringExtra("url"));
    }

    @Test
    public void anImageSharedFromAnotherAppOpensThePhotoScreen() {
        // An ACTION_SEND of an image type hands its EXTRA_STREAM uri on to the photo screen as the
        // string extra "pic".
        Uri picture = Uri.parse("content://media/external/images/media/1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, picture)).setup().get();
        Intent photo = shadowOf(main).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(picture.toString(), photo.getStringExtra("pic"));
    }

    @Test
    public void theNotificationsSettingsButtonOpensTheSettingsOverTheHomeScreen() {
        // This notification action code opens the settings screen on launch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MainActivity.class).putExtra(LaunchNotification.REQUEST_NAME_EXTRA_KEY, LaunchNotification.ACTION_CODE_4)).setup().get();
        assertEquals(SetActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theHomeScreensButtonsOpenTheProfileCameraAndLanguageScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The photo and language buttons belong to the main page fragment's view, while the avatar
        // belongs to the activity.
        View tab = TabFragmentRegistry.getInstance().getMainPage().getView();
        main.findViewById(R.id.avatarView).performClick();
        assertEquals(ProfileCenterActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tab.findViewById(R.id.image_view_for_photo).performClick();
        assertEquals(PhotoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Each getNextStartedActivity call takes the started intent off the queue, so each
        // assertion sees only its own click.
        tab.findViewById(R.id.image_view_language).performClick();
        Intent language = shadowOf(main).getNextStartedActivity();
        assertEquals(LanguageSettingActivity.class.getName(), language.getComponent().getClassName());
        assertEquals("from_main", language.getStringExtra("from"));
    }

    @Test
    public void theHomeScreenLearnsOfANewerReleaseAndDefaultVoices() throws Exception {
        RestApi api = RestApi.start();
        try {
            SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
            // A choice stored before launch checks that the defaults fill only languages without
            // one.
            TimbreTypeStore.saveTimbreType("zh", "chosen");
            Robolectric.buildActivity(MainActivity.class).setup();
            // Polls up to 500 × 20 ms (10 s) until both the en voice and the new version are
            // stored, idling the main looper so response callbacks run.
            for (int i = 0; i < 500 && (TextUtils.isEmpty(TimbreTypeStore.getTimbreTypeByKey("en"))
                    || !UpdateHandler.RELEASE.equals(SharedPrefsUtil.getInstance().getString("KEY_CURRENT_NEW_VERSION"))); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(UpdateHandler.RELEASE, SharedPrefsUtil.getInstance().getString("KEY_CURRENT_NEW_VERSION"));
            // the first voice of a language without a choice; a choice made stays
            assertTrue(TimbreTypeStore.getTimbreTypeByKey("en").startsWith("en"));
            assertEquals("chosen", TimbreTypeStore.getTimbreTypeByKey("zh"));
        } finally {
            api.stop();
        }
    }

    /** The red-point counts: the launch asks what is new and keeps the server's time to ask from next. */
    @Test
    public void theHomeScreenAsksForNewPostersAndKeepsTheTimeItAsked() throws Exception {
        RestApi api = RestApi.start();
        try {
            SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
            // A poster published one second before launch gives the counts handler something to
            // report.
            long published = System.currentTimeMillis() - 1000;
            YouliaoGetcountsHandler.POSTERS.add(published);
            Robolectric.buildActivity(MainActivity.class).setup();
            // 0 means the timestamp is not stored yet. The wait is at most 250 × 20 ms = 5 s.
            for (int i = 0; i < 250 && SharedPrefsUtil.getInstance().getLong("KEY_RED_TIMESTAMP") == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The stored time comes from the server's answer, so it is later than the poster's
            // publish time.
            assertTrue(SharedPrefsUtil.getInstance().getLong("KEY_RED_TIMESTAMP") > published);
        } finally {
            api.stop();
        }
    }
}
