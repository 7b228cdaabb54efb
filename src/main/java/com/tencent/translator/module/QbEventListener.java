package com.tencent.translator.module;

import java.util.HashMap;

/**
 * Receives the events of the SDK's modules (network worker, audio player): an event id and its
 * parameters.
 */
public interface QbEventListener {
    void onEvent(int event, HashMap params);
}
