/*
 * Exercises the profile centre screen in five cases. It checks what signed-out and signed-in users
 * see, and how the card adapter resets colours on a reused view. It runs QQ and WeChat sign-in
 * through the login sheet, and checks the counts of praises, likes and learned videos. The TID key
 * in shared preferences carries sign-in state and is set before each activity is created. The
 * login tests save the stub gateway's domain, start the REST stub, then play the third-party
 * answer themselves: QQ through the activity's onComplete, WeChat through WXEntryActivity.onResp
 * via weChatAnswers.
 */
package com.qb.qtranslator.business.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.R;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;
import com.qb.qtranslator.qutil.SharedPrefsUtil;
import com.qb.qtranslator.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.baas.DeviceInfo2;
import app.ui2.PelveVikAdapter;
import stubserver.RestApi;
import stubserver.baas.AddVideoLikeFunction;
import stubserver.baas.AddVideoStudyRecordFunction;
import stubserver.baas.VideoLearning;
import stubserver.rest.OperationUserDataHandler;

import domain.DomainUtil;
import looper.RealTime;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
public class ProfileCenterTest {

    @Test
    public void aSignedOutUserIsAskedToLogInAndASignedInOneSeesTheName() {
        // With an empty ticket the avatar tap opens the login sheet, recognised here by its
        // agreement check box.
        SharedPrefsUtil.getInstance().putString("TID", "");
        ProfileCenterActivity out = Robolectric.setupActivity(ProfileCenterActivity.class);
        out.findViewById(R.id.id_img_avatar).performClick();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.cb_agree));

        // A second activity is created after the prefs change, so it is built with the ticket and
        // nickname already stored.
        SharedPrefsUtil.getInstance().putString("TID", "ticket-1");
        SharedPrefsUtil.getInstance().putString("QT_NICK_NAME", "Ada");
        ProfileCenterActivity in = Robolectric.setupActivity(ProfileCenterActivity.class);
        assertEquals("Ada", ((TextView) in.findViewById(R.id.id_tv_nick_name)).getText().toString());
    }

    /** A library card's view scrolled back to the word book shows the word book's plain icon and text colour. */
    @Test
    public void theWordBookCardDropsTheColoursOfARecycledLibraryCard() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<PelveVikItem> items = new ArrayList<>();
        // An empty item at position 0 stands for the word book card; position 1 carries a library
        // card's text and background colours.
        items.add(new PelveVikItem());
        items.add(new Gson().fromJson("{\"title\":\"Travel\",\"color\":\"#FF0000\",\"bgcolor\":\"#00FF00\"}", PelveVikItem.class));
        PelveVikAdapter adapter = new PelveVikAdapter(context, items);
        // One holder of view type 1 is created and bound twice, so the same views are reused the
        // way a recycled card would be.
        RecyclerView.ViewHolder card = adapter.onCreateViewHolder(new FrameLayout(context), 1);
        TextView title = card.itemView.findViewById(R.id.title);
        // The colour before any bind is the layout default, kept as the plain colour to compare
        // against.
        int plain = title.getCurrentTextColor();
        // Binding the coloured item first and then position 0 shows whether the second bind undoes
        // what the first one set.
        adapter.onBindViewHolder(card, 1);
        adapter.onBindViewHolder(card, 0);
        assertEquals(plain, title.getCurrentTextColor());
        // A null colour filter on the icon means no tint is left over from the coloured card.
        assertNull(((ImageView) card.itemView.findViewById(R.id.icon)).getColorFilter());
    }

    @Test
    @Config(application = GatewayApplication.class)
    public void qqLoginFromTheProfileCentreShowsTheUser() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // Started inside the test and stopped in finally, so the stub is shut down even when an
        // assertion fails.
        RestApi api = RestApi.start(); // the counters the page fetches after login
        try {
            SharedPrefsUtil.getInstance().putString("TID", "");
            ProfileCenterActivity profile = Robolectric.setupActivity(ProfileCenterActivity.class);
            profile.findViewById(R.id.id_img_avatar).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
            // The agreement box is ticked before the QQ button is pressed, as the sheet is used.
            dialog.findViewById(R.id.btn_qq).performClick();
            // What the QQ client would hand back, played by the test through the SDK's callback.
            profile.onComplete(new JSONObject().put("openid", "open-profile").put("access_token", "token-1"));
            // Polls up to 500 steps of 20 ms for the personal info block to turn visible, the sign
            // that the login result reached the screen.
            View info = profile.findViewById(R.id.id_ll_personal_info);
            for (int i = 0; i < 500 && info.getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(View.VISIBLE, info.getVisibility());
            // Once the user is shown, the login hint must be gone.
            assertEquals(View.GONE, profile.findViewById(R.id.id_tv_hint).getVisibility());
        } finally {
            api.stop();
        }
    }

    /** WeChat's cancel from the profile centre's login sheet signs no one in; its code then signs the user in once. */
    @Test
    @Config(application = GatewayApplication.class)
    public void weChatLoginFromTheProfileCentreSignsInOnceAndACancelNoOne() throws Exception {
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        RestApi api = RestApi.start(); // the cloud (Parse) sign-in and the counters that follow the login
        try {
            SharedPrefsUtil.getInstance().putString("TID", "");
            ProfileCenterActivity profile = Robolectric.setupActivity(ProfileCenterActivity.class);
            // Counts every local "WhiteList" broadcast, taken here as the number of completed
            // sign-ins.
            AtomicInteger signIns = new AtomicInteger();
            LocalBroadcastManager.getInstance(profile).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    signIns.incrementAndGet();
                }
            }, new IntentFilter("WhiteList"));
            View info = profile.findViewById(R.id.id_ll_personal_info);

            // The cancel comes first with a code of its own, so the later success also shows the
            // cancel left nothing behind.
            weChatAnswers(profile, BaseResp.ERR_USER_CANCEL, "code-refused");
            RealTime.idle(500);
            // After half a second, no broadcast and an empty ticket mean the cancelled answer
            // signed no one in.
            assertEquals(0, signIns.get());
            assertEquals("", SharedPrefsUtil.getInstance().getString2("TID"));

            weChatAnswers(profile, BaseResp.ERR_OK, "code-profile");
            // Up to 500 waits of 20 ms each for the info block to show.
            for (int i = 0; i < 500 && info.getVisibility() != View.VISIBLE; i++) {
                RealTime.idle(20);
            }
            RealTime.idle(1000); // room for a second sign-in, were there one
            assertEquals(View.VISIBLE, info.getVisibility());
            assertEquals(View.GONE, profile.findViewById(R.id.id_tv_hint).getVisibility());
            // Exactly one broadcast, although the sheet was opened and answered twice.
            assertEquals(1, signIns.get());
        } finally {
            api.stop();
        }
    }

    /** Logs in with WeChat from the page's sheet, and plays WeChat's answer as the SDK hands it to WXEntryActivity. */
    private static void weChatAnswers(ProfileCenterActivity profile, int errCode, String code) {
        // Opens a fresh sheet on each call, so getLatestDialog returns this sheet rather than one
        // left from an earlier call.
        profile.findViewById(R.id.id_img_avatar).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.cb_agree)).setChecked(true);
        dialog.findViewById(R.id.btn_wechat).performClick();
        // The response is filled as the SDK would fill it and handed to a newly created
        // WXEntryActivity, as the SDK would.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(resp);
    }

    /**
     * Reads a TextView's current text as a String for the count comparisons.
     */
    private static String text(ProfileCenterActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** A signed-in user's praises (by ticket) and liked and learned videos (by uid) are counted. */
    @Test
    public void aSignedInUserSeesTheirPraisesLikesAndLearnedVideos() throws Exception {
        RestApi api = RestApi.start();
        try {
            // The switch key, ticket and uid are all stored before the activity is created.
            SharedPrefsUtil.getInstance().putInt("KEY_SWITCH_TEST", 1);
            SharedPrefsUtil.getInstance().putString("TID", "ticket-2");
            SharedPrefsUtil.getInstance().putString("QT_UID", "u2");
            DeviceInfo2.getInstance().setUid("u2");
            // Two praises are stored but only ticket-2 is this user's, so the expected praise
            // count is 1.
            OperationUserDataHandler.PRAISES.add("ticket-2");
            OperationUserDataHandler.PRAISES.add("ticket-3");
            // VideoLearning is shared static state, so it is cleared to keep videos from other
            // tests out of the counts.
            VideoLearning.clear();
            // Both v1 and v2 get a study record for u2, giving a learned count of 2; only v2 gets
            // a like, giving a like count of 1.
            for (String vid : new String[]{"v1", "v2"}) {
                VideoLearning.addVideo(new JSONObject().put("vid", vid));
                new AddVideoStudyRecordFunction().call("qtvideolearning", new JSONObject().put("uid", "u2").put("vid", vid));
            }
            new AddVideoLikeFunction().call("qtvideolearning", new JSONObject().put("uid", "u2").put("vid", "v2").put("like", 1));

            ProfileCenterActivity page = Robolectric.setupActivity(ProfileCenterActivity.class);
            // Waits for the learned and praise counts only; the like count is asserted afterwards
            // without a wait condition of its own.
            for (int i = 0; i < 250 && (!text(page, R.id.id_tv_learned_num).equals("2")
                    || !text(page, R.id.id_tv_praise_num).equals("1")); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals("1", text(page, R.id.id_tv_praise_num));
            assertEquals("1", text(page, R.id.id_tv_like_num));
            assertEquals("2", text(page, R.id.id_tv_learned_num));
        } finally {
            api.stop();
        }
    }
}
