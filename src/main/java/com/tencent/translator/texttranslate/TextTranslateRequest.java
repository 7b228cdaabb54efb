package com.tencent.translator.texttranslate;

import com.tencent.translator.entity.ErrorMsgEntity;
import com.tencent.translator.entity.MsgEntity;
import com.tencent.translator.entity.WordTranslatorEntity;
import com.tencent.translator.network.wup.WupRequester;

import drabevia.QB.AppTextTranslateRsp;

/**
 * The text translation request's answer handling.
 */
public class TextTranslateRequest {

    /**
     * Turns the textTranslate answer into an entity for the callback: a WordTranslatorEntity when
     * it carries a dictionary result (typeBits bit 1), else a MsgEntity. A nonzero errCode or a
     * failed request becomes an ErrorMsgEntity.
     */
    public static class ResponseCallback implements WupRequester.Callback<AppTextTranslateRsp> {
        private final TextTranslateCallback mCallback;

        public ResponseCallback(TextTranslateCallback callback) {
            mCallback = callback;
        }

        @Override
        public void onResponse(AppTextTranslateRsp rsp) {
            if (rsp.getErrCode() != 0) {
                mCallback.onTextTranslatorFailure(new ErrorMsgEntity(rsp.getErrCode(), rsp.getErrMsg()));
                return;
            }
            MsgEntity entity = (rsp.getTypeBits() & 2) != 0 ? new WordTranslatorEntity() : new MsgEntity();
            entity.setAppTextTranslateRsp(rsp);
            mCallback.onTextTranslatorResponseMsg(entity);
        }

        @Override
        public void onFailure(String reason) {
            mCallback.onTextTranslatorFailure(new ErrorMsgEntity(-1, reason));
        }
    }
}
