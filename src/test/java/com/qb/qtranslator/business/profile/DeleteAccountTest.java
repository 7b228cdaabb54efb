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
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class DeleteAccountTest {

    @Test
    public void deletingTheAccountAsksTheGatewayAndClearsTheUser() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        SharedPrefsUtil.getInstance().putString("TID", "ticket-1");
        SharedPrefsUtil.getInstance().putString("QT_UID", "user-1");

        AccountSettingActivity account = Robolectric.setupActivity(AccountSettingActivity.class);
        account.findViewById(R.id.logout).performClick();
        Intent next = shadowOf(account).getNextStartedActivity();
        LogoutActivity logout = Robolectric.buildActivity(LogoutActivity.class, next).setup().get();

        // Deleting needs the agreement ticked.
        assertFalse(logout.findViewById(R.id.confirm).isEnabled());
        ((CheckBox) logout.findViewById(R.id.agree_cb)).setChecked(true);
        logout.findViewById(R.id.confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.alertConfirm).performClick();

        for (int i = 0; i < 500 && !logout.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(logout.isFinishing());
        assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));
        assertEquals("", SharedPrefsUtil.getInstance().getString2("QT_UID"));
        // The account screen closes with it.
        assertTrue(account.isFinishing());
    }
}
