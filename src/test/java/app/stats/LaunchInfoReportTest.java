package app.stats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.RestApi;
import stubserver.rest.ReportHandler;

/** The launch-info report ServerReporter posts when the app is opened from the notification or another app. */
@RunWith(RobolectricTestRunner.class)
public class LaunchInfoReportTest {
    private RestApi api;

    @Before
    public void start() throws Exception {
        api = RestApi.start();
        ReportHandler.RECEIVED.clear();
    }

    @After
    public void stop() {
        api.stop();
    }

    @Test
    public void launchFromTheNotificationIsReported() throws Exception {
        ServerReporter.postLaunchInfo(ServerReporter.sceneNotification);
        for (int i = 0; i < 250 && ReportHandler.RECEIVED.isEmpty(); i++) {
            Thread.sleep(20);
        }
        Map<String, String> form = ReportHandler.RECEIVED.get(0);
        assertEquals("notificationChannel", form.get("scene"));
        assertEquals("Android_APP", form.get("platform"));
        // the four read-aloud voices, zh to kr, in one field
        assertEquals(4, form.get("sVoiceName").split(",").length);
        assertFalse(form.get("appSessionId").isEmpty());
    }
}
