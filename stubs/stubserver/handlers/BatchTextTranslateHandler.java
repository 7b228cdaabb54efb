/*
 * Part of the stand-in for the WUP gateway: batch translation (function batchTextTranslate, type
 * QB.AppBatchTextTranslateReq): each text as TextTranslateHandler translates it, in order.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import drabevia.QB.AbstractType;
import drabevia.QB.AppBatchTextTranslateReq;
import drabevia.QB.AppBatchTextTranslateRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class BatchTextTranslateHandler extends GatewayHandler<AppBatchTextTranslateReq> {

    @Override
    public AppBatchTextTranslateReq newRequest() {
        return new AppBatchTextTranslateReq();
    }

    @Override
    public JceStruct handle(AppBatchTextTranslateReq req, AppUserDesc user) {
        AppBatchTextTranslateRsp rsp = new AppBatchTextTranslateRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.engine = "stub";
        rsp.sourceTexts = req.sourceTexts == null ? new ArrayList<>() : req.sourceTexts;
        String joined = String.join("", rsp.sourceTexts);
        rsp.source = WordList.sourceLang(req.source, joined);
        rsp.target = WordList.targetLang(req.target, rsp.source);
        rsp.errMsg = "";
        rsp.targetTexts = new ArrayList<>();
        rsp.typeBitsList = new ArrayList<>();
        rsp.extResultsList = new ArrayList<>();
        for (String text : rsp.sourceTexts) {
            rsp.targetTexts.add(WordList.translate(text, rsp.source, rsp.target));
            AbstractType dict = TextTranslateHandler.dictEntries(text, rsp.source, rsp.target);
            ArrayList<AbstractType> ext = new ArrayList<>();
            if (dict != null) {
                ext.add(dict);
            }
            rsp.typeBitsList.add(dict != null ? 2 : 0);
            rsp.extResultsList.add(ext);
        }
        return rsp;
    }
}
