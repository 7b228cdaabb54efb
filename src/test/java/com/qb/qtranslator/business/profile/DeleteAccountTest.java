/*
 * Checks account deletion through a stub gateway in two cases. The happy path logs a user in
 * through the stub's login handler and stores the returned ticket and uid in shared preferences.
 * It then opens the account screen, follows its logout button to the deletion screen, ticks the
 * agreement and confirms. Both screens must finish and both stored values must be emptied. The
 * refusal case stores a ticket the stub never issued and expects the deletion screen to stay open
 * with the ticket kept. confirmAndWait holds the click-then-poll sequence both cases share.
 */
package com.qb.qtranslator.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import domain.DomainUtil;
import drabevia.QB.AppUserLoginReq;
import drabevia.QB.AppUserLoginRsp;
import stubserver.handlers.UserLoginHandler;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class DeleteAccountTest {

    @Test
    public void deletingTheAccountAsksTheGatewayAndClearsTheUser() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // A user the gateway has logged in (a WeChat sign-in's code).
        AppUserLoginReq login = new AppUserLoginReq();
        login.type = "wechat";
        login.code = "code-1";
        // Calls the stub's handler directly, so the gateway holds this user; the returned tid and
        // uid are what the app must later clear.
        AppUserLoginRsp user = (AppUserLoginRsp) new UserLoginHandler().handle(login, null);
        SharedPrefsUtil.getInstance().putString("TID", user.tid);
        SharedPrefsUtil.getInstance().putString("QT_UID", user.uid);

        // The intent the logout click starts is reused to build the deletion screen, so any extras
        // the account screen adds reach it.
        AccountSettingActivity account = Robolectric.setupActivity(AccountSettingActivity.class);
        account.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();

        // Deleting needs the agreement ticked.
        assertFalse(logout.findViewById(R.id.confirm).isEnabled());
        ((CheckBox) logout.findViewById(R.id.agree_cb)).setChecked(true);
        // 500 steps of 20 ms give the deletion about 10 seconds to complete.
        confirmAndWait(logout, 500);
        assertTrue(logout.isFinishing());
        // Clearing is observed as an empty string from getString2 for both the ticket and the uid.
        assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));
        assertEquals("", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        // The account screen closes with it.
        assertTrue(account.isFinishing());
    }

    /** A deletion the gateway refuses (a ticket it never issued) keeps the user and the screen. */
    @Test
    public void aRefusedDeletionKeepsTheUser() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // No login runs in this test, so the stub holds no record of this ticket.
        SharedPrefsUtil.getInstance().putString("TID", "ticket-unknown");
        // Built without an intent, unlike the first test, so the screen starts with no extras from
        // the account screen.
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class).setup().get();
        ((CheckBox) logout.findViewById(R.id.agree_cb)).setChecked(true);
        // Only 100 steps, about 2 seconds, since the screen is expected to stay open and the loop
        // runs to its end.
        confirmAndWait(logout, 100);
        assertFalse(logout.isFinishing());
        assertEquals("ticket-unknown", SharedPrefsUtil.getInstance().getString2("TID"));
    }

    /** Confirms the deletion and waits (up to steps of 20 ms) for the screen to close. */
    private static void confirmAndWait(LogoutActivity logout, int steps) throws Exception {
        // The confirm click opens a dialog; its alertConfirm button is the second confirmation
        // that sends the deletion.
        logout.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirm).performClick();
        for (int i = 0; i < steps && !logout.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
