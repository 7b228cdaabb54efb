package com.tencent.translator.service.interpretation;

import java.util.HashMap;

/**
 * What SiService reports: the whole transcript so far as a JSON list under "list" (entries with
 * source, target, sourceText, targetText), each recorded chunk ("volume", "data") and errors
 * ("errCode").
 */
public interface ISiCallback {
    void onResult(HashMap params);

    void onAudioUpdated(HashMap params);

    void onError(HashMap params);
}
