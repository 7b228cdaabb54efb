/*
 * Part of the stand-in for the WUP gateway: word examples (function getWordExamples, type
 * QB.AppGetWordExamplesReq): the stub's sentences holding the word, each as JSON
 * {"sourceWord", "sourceText", "targetText"} with the word-list translation as targetText.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;

import org.json.JSONObject;

import drabevia.QB.AppGetWordExamplesReq;
import drabevia.QB.AppGetWordExamplesRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;

public class GetWordExamplesHandler extends GatewayHandler<AppGetWordExamplesReq> {

    @Override
    public AppGetWordExamplesReq newRequest() {
        return new AppGetWordExamplesReq();
    }

    @Override
    public JceStruct handle(AppGetWordExamplesReq req, AppUserDesc user) throws Exception {
        AppGetWordExamplesRsp rsp = new AppGetWordExamplesRsp();
        rsp.text = req.text;
        rsp.errMsg = "";
        rsp.jsonExamples = new ArrayList<>();
        for (String s : WordList.sentencesWith(req.text == null ? "" : req.text)) {
            rsp.jsonExamples.add(new JSONObject().put("sourceWord", req.text.trim()).put("sourceText", s)
                    .put("targetText", WordList.translate(s, "en", "zh")).toString());
        }
        return rsp;
    }
}
