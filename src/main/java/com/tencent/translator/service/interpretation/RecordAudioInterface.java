package com.tencent.translator.service.interpretation;

import com.tencent.translator.module.QbEventListener;

import java.util.HashMap;

/**
 * A source of recorded PCM for the SDK's recorder: commands 1001 (start, or with "pcm" a pushed
 * chunk), 1002 (stop), 1003 (pause), 1004 (resume); it reports 1103 with "data" and "volume" for
 * each chunk and 1102 when it stops.
 */
public interface RecordAudioInterface {
    void setListener(QbEventListener listener);

    void handleCommand(int command, HashMap params);
}
