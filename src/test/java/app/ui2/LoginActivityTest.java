/*
 * Drives LoginActivity's QQ and WeChat sign-ins against the local gateway and REST server, running
 * under GatewayApplication. Success is judged by a non-empty TID ticket in the shared prefs. Setup
 * empties TID and QT_UID so only a login made in the test can fill them. Teardown waits for the
 * cloud user to appear, logs it out and stops the server. The WeChat result travels from
 * WXEntryActivity to LoginActivity through a local broadcast.
 */
package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.IntentFilter;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.parse.ParseUser;
import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.component.login.WeChatLoginBroadcastReceiver;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import domain.DomainUtil;
import stubserver.RestApi;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class LoginActivityTest {
    /**
     * Started before and stopped after each test; it serves the cloud sign-in that follows a
     * login.
     */
    private RestApi api;

    @Before
    public void useLocalGateway() throws Exception {
        // A login signs the account's cloud (Parse) user in too.
        api = RestApi.start();
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        SharedPrefsUtil.getInstance().putString("TID", "");
        SharedPrefsUtil.getInstance().putString("QT_UID", "");
    }

    /** Waits for the cloud sign-in the login started and signs it out, so later tests have no cloud user. */
    @After
    public void signOut() throws Exception {
        // Waits up to about five seconds; logOut runs even if no cloud user ever appeared.
        for (int i = 0; i < 250 && ParseUser.getCurrentUser() == null; i++) {
            Thread.sleep(20);
        }
        ParseUser.logOut();
        api.stop();
    }

    private static String waitForTicket() throws InterruptedException {
        // Up to 500 turns of 20 ms, idling the main looper each turn; the ticket stays empty until
        // a login stores it, and the empty string is returned on timeout.
        for (int i = 0; i < 500 && TextUtils.isEmpty(SharedPrefsUtil.getInstance().getString2("TID")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return SharedPrefsUtil.getInstance().getString2("TID");
    }

    @Test
    public void qqSignInGoesThroughTheAgreementAndTheAppLogin() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        activity.showLoginAlertDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View qq = dialog.findViewById(R.id.btn_qq);
        // The QQ button stays disabled until the agreement box is ticked.
        assertFalse(qq.isEnabled());
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        assertTrue(qq.isEnabled());
        // The QQ client is not there: the SDK stand-in answers with an error and no one logs in.
        qq.performClick();
        assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));

        // What the QQ client would hand back, played by the test through the SDK's callback.
        activity.onComplete(new JSONObject().put("openid", "open-1").put("access_token", "token-1"));
        String ticket = waitForTicket();
        assertFalse(ticket.isEmpty());
        // Only the length, 16 characters, is checked, since the value itself comes from the login.
        assertEquals(16, SharedPrefsUtil.getInstance().getString2("QT_UID").length());
    }

    @Test
    public void weChatCodeLogsInAndARefusalLogsNoOneIn() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Registered by hand for the WeChat_login action, the broadcast through which the entry
        // activity's result reaches LoginActivity in this test.
        LocalBroadcastManager.getInstance(activity).registerReceiver(
                new WeChatLoginBroadcastReceiver(activity), new IntentFilter("WeChat_login"));
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ERR_USER_CANCEL;
        // A cancel is delivered and the looper idled so any broadcast it causes is handled before
        // TID is checked.
        entry.onResp(refused);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));

        SendAuth.Resp granted = new SendAuth.Resp();
        granted.errCode = BaseResp.ERR_OK;
        // An ERR_OK response carrying a code is what must lead to the app login and a ticket.
        granted.code = "code-1";
        entry.onResp(granted);
        assertFalse(waitForTicket().isEmpty());
    }
}
