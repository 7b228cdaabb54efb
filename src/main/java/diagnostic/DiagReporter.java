package diagnostic;

import android.content.Context;

/**
 * Stands in for the diagnostics upload service: it keeps the device id it was given and sends
 * nothing.
 */
public class DiagReporter {

    public static final Companion Companion = new Companion();

    private static final DiagReporter instance = new DiagReporter();

    private String deviceId = "";

    public void initialize(Context context, String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public static final class Companion {
        public DiagReporter getInstance() {
            return instance;
        }
    }
}
