/*
 * Drives the poster-sharing screen end to end against a stub gateway. The test stores the stub's
 * address as the app domain, opens the screen with the extras a web page would pass, presses
 * submit and waits for the screen to finish with RESULT_OK. It then asks the stub's
 * "operationExecute" handler for the posters kept under the same activity id. It checks that the
 * language, both texts and a non-empty image arrived. The domain is saved before the activity is
 * built, so the stub's address is already stored when the screen is created.
 */
package com.qb.qtranslator.business.postershare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qb.qtranslator.GatewayApplication;
import com.qb.qtranslator.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import domain.DomainUtil;
import drabevia.QB.AppOperationExecuteReq;
import drabevia.QB.AppOperationExecuteRsp;
import stubserver.GatewayHandler;
import stubserver.GatewayHandlers;
import stubserver.WupGateway;

@RunWith(RobolectricTestRunner.class)
@Config(application = GatewayApplication.class)
public class PosterShareTest {

    @Test
    public void publishingFromTheActivityPageSendsThePosterToTheGateway() throws Exception {
        // The saved JSON nests the stub's address as legacyEnv.appDomain.wup. The address is
        // concatenated in as-is, with no escaping.
        DomainUtil.Companion.saveDomain("{\"data\":{\"legacyEnv\":{\"name\":\"legacy\",\"appDomain\":{\"wup\":\""
                + WupGateway.shared().domain() + "\"}}}}");
        // The extras the web page's bridge puts on the intent for page "poster".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PosterShareActivity.class)
                .putExtra("extra_source_type", "zh").putExtra("extra_target_type", "en")
                .putExtra("extra_source_text", "你好").putExtra("extra_target_text", "hello")
                .putExtra("extra_activity_id", "act-7").putExtra("extra_from", "H5");
        // setup() takes the activity through create, start and resume, so its views exist and
        // submit can be clicked.
        PosterShareActivity poster = Robolectric.buildActivity(PosterShareActivity.class, intent).setup().get();

        poster.findViewById(R.id.submit).performClick();
        // Polls for up to 500 steps of 20 ms, about 10 seconds. Each step sleeps to give any
        // background work time, then drains the main looper to run what was posted to it. The loop
        // stops early once the screen is finishing.
        for (int i = 0; i < 500 && !poster.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(poster.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(poster).getResultCode());

        // The gateway keeps the poster: its image and the texts of the activity.
        @SuppressWarnings("unchecked")
        GatewayHandler<AppOperationExecuteReq> operations =
                (GatewayHandler<AppOperationExecuteReq>) GatewayHandlers.forFunction("operationExecute");
        // Reads back from the same stub with a GET for func "poster" keyed by activity id "act-7",
        // the id the intent carried.
        AppOperationExecuteRsp rsp = (AppOperationExecuteRsp) operations.handle(new AppOperationExecuteReq(
                "{\"method\":\"GET\",\"mod\":\"operation\",\"func\":\"poster\"}", "{\"activityId\":\"act-7\"}"), null);
        // Takes the first entry of the response's items array, which this test expects to be the
        // poster just sent.
        JSONObject kept = new JSONObject(rsp.data).getJSONArray("items").getJSONObject(0);
        assertEquals("en", kept.getString("target"));
        assertEquals("你好", kept.getString("sourceText"));
        assertEquals("hello", kept.getString("targetText"));
        // Only the image's presence is checked, not its content.
        assertFalse(kept.getString("image").isEmpty());
    }
}
