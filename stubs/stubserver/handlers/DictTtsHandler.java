/*
 * Part of the speech stand-in of the local gateway: reading a dictionary word aloud (function
 * dictTts, type QB.AppDictTtsReq). The app names the language as provider, or a dictionary ("ocd",
 * "opd": English words, British for a voice name ending "BrE"); the word spoken by espeak-ng, as a
 * WAV file. An empty text is answered with errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppDictTtsReq;
import drabevia.QB.AppDictTtsRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;
import stubserver.speech.SpeechAudio;

public class DictTtsHandler extends GatewayHandler<AppDictTtsReq> {

    @Override
    public AppDictTtsReq newRequest() {
        return new AppDictTtsReq();
    }

    @Override
    public JceStruct handle(AppDictTtsReq req, AppUserDesc user) throws Exception {
        AppDictTtsRsp rsp = new AppDictTtsRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.text = req.text;
        rsp.provider = req.provider;
        rsp.param = req.param;
        if (req.text == null || req.text.trim().isEmpty()) {
            rsp.errCode = -1;
            rsp.errMsg = "empty text";
            return rsp;
        }
        String lang = req.provider;
        if ("ocd".equals(lang) || "opd".equals(lang)) {
            lang = req.voiceName != null && req.voiceName.endsWith("BrE") ? "en-gb" : "en";
        }
        rsp.data = SpeechAudio.speak(req.text, lang, 160);
        return rsp;
    }
}
