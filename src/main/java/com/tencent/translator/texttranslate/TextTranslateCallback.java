package com.tencent.translator.texttranslate;

import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.MsgEntity;

/**
 * Receives one text translation: the result entity or the failure.
 */
public interface TextTranslateCallback {
    void onTextTranslatorResponseMsg(MsgEntity msg);

    void onTextTranslatorFailure(ErrorMsgEntity errorMsg);
}
