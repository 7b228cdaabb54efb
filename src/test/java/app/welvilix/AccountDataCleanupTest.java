/*
 * Seeds the stub BaaS with one video, a study record and a like for user-7, then deletes the
 * account through the logout screen: the agree box, the confirm button and the confirmation
 * dialog. It then waits until the stub's lists are empty. The test and the app share three things:
 * the domain config that routes WUP calls to the local gateway, the SharedPrefsUtil keys for the
 * uid and the consent, and the records held by the stub server, which only the app's deletion can
 * clear.
 */
package app.welvilix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.CheckBox;

import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.MainActivity;
import com.qb.qtranslator.R;
import com.qb.qtranslator.business.profile.LogoutActivity;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import domain.DomainUtil;
import stubserver.RestApi;
import stubserver.WupGateway;
import stubserver.baas.AddVideoLikeFunction;
import stubserver.baas.AddVideoStudyRecordFunction;
import stubserver.baas.GetLearnedVideoListFunction;
import stubserver.baas.GetLikeVideoListFunction;
import stubserver.baas.VideoLearning;

/** Deleting the account also asks the BaaS to forget the user's learning records. */
@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class AccountDataCleanupTest {

    /**
     * Calls a stub list function for user-7 in the "qtvideolearning" space and counts the entries
     * of its "list" array. A result of 0 means the BaaS holds nothing of that kind for the user.
     */
    private static int listed(stubserver.BaasFunction list) throws Exception {
        return new JSONObject(list.call("qtvideolearning", new JSONObject().put("uid", "user-7")))
                .getJSONArray("list").length();
    }

    @Test
    public void deletedAccountLeavesNoLearningRecords() throws Exception {
        // This must be saved before any activity starts, so the account calls made later go to the
        // local gateway and not to a real host.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        RestApi api = RestApi.start();
        SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
        // This uid matches the "uid" of the records seeded below, so the deletion has something of
        // this user's to remove.
        SharedPrefsUtil.getInstance().putString("QT_UID", "user-7");
        // With consent stored, the home screen opens without its privacy dialog. That leaves the
        // logout confirmation as the latest dialog.
        SharedPrefsUtil.getInstance().putBoolean("KEY_PRIVACY_AGREE_V2", true);
        // The video is added first so the study record and the like below refer to a known vid.
        // The same JSON serves both calls.
        VideoLearning.addVideo(new JSONObject().put("vid", "v1").put("title", "Greetings"));
        JSONObject record = new JSONObject().put("uid", "user-7").put("vid", "v1").put("like", 1);
        new AddVideoStudyRecordFunction().call("qtvideolearning", record);
        new AddVideoLikeFunction().call("qtvideolearning", record);

        // the signed-in user of an earlier run: the home screen takes it up
        Robolectric.buildActivity(MainActivity.class).setup();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        ((CheckBox) logout.findViewById(R.id.agree_cb)).setChecked(true);
        logout.findViewById(R.id.confirm).performClick();
        // The latest dialog is the one the confirm click opened. Its alertConfirm button starts
        // the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirm).performClick();
        // The deletion finishes asynchronously. The loop polls up to 250 times at 20 ms (about 5
        // s), idling the main looper so callbacks posted by network replies run. It stops early
        // once the like list is empty.
        for (int i = 0; i < 250 && listed(new GetLikeVideoListFunction()) > 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The learned list is checked only after the loop. The loop's exit depends on the like
        // list alone.
        assertEquals(0, listed(new GetLearnedVideoListFunction()));
        assertEquals(0, listed(new GetLikeVideoListFunction()));
        api.stop();
    }
}
