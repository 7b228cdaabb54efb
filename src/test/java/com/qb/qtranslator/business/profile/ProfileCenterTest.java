package com.qb.qtranslator.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.TextView;

import com.qb.qtranslator.R;
import com.qb.qtranslator.qutil.SharedPrefsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ProfileCenterTest {

    @Test
    public void aSignedOutUserIsAskedToLogInAndASignedInOneSeesTheName() {
        SharedPrefsUtil.getInstance().putString("TID", "");
        ProfileCenterActivity out = Robolectric.setupActivity(ProfileCenterActivity.class);
        out.findViewById(R.id.id_img_avatar).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree));

        SharedPrefsUtil.getInstance().putString("TID", "ticket-1");
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "Ada");
        ProfileCenterActivity in = Robolectric.setupActivity(ProfileCenterActivity.class);
        assertEquals("Ada", ((TextView) in.findViewById(R.id.id_tv_nick_name)).getText().toString());
    }
}
