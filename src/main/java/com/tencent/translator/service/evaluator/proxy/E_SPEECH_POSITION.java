package com.tencent.translator.service.evaluator.proxy;

/**
 * Where a packet sits in its audio stream: the posBits the gateway reads (1 first, 2 middle,
 * 4 last).
 */
public enum E_SPEECH_POSITION {
    E_POS_BEGIN(1),
    E_POS_CONTINUE(2),
    E_POS_END(4);

    public final int value;

    E_SPEECH_POSITION(int value) {
        this.value = value;
    }
}
