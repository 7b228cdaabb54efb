/*
 * Maps the stored recite rate type to a speech rate multiplier: 1 gives 0.65, 2 gives 0.8, 3 gives
 * 1.05, 4 gives 1.3, 5 gives 1.5 and any other value 1.0.
 */
package tts;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

public class ReciteRateUtils {
    public static float getRate() {
        int rateType = SharedPrefsUtil.getInstance().getIntOrDefault("recite rate type");
        if (rateType != 1) {
            if (rateType != 2) {
                if (rateType != 3) {
                    if (rateType != 4) {
                        if (rateType != 5) {
                            return 1.0f;
                        }
                        return 1.5f;
                    }
                    return 1.3f;
                }
                return 1.05f;
            }
            return 0.8f;
        }
        return 0.65f;
    }
}
