/*
 * Part of the speech stand-in of the local gateway: read aloud (function tts, type QB.AppTtsReq).
 * The text spoken by espeak-ng with the voice asked for (one of the timbre list, see
 * stubserver.baas.TimbreListFunction) or else the language's, at its speed, as a WAV file. An empty
 * text is answered with errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;
import stubserver.speech.SpeechAudio;

public class TtsHandler extends GatewayHandler<AppTtsReq> {

    @Override
    public AppTtsReq newRequest() {
        return new AppTtsReq();
    }

    @Override
    public JceStruct handle(AppTtsReq req, AppUserDesc user) throws Exception {
        AppTtsRsp rsp = new AppTtsRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.text = req.text;
        rsp.lang = req.lang;
        rsp.provider = "espeak-ng";
        if (req.text == null || req.text.trim().isEmpty()) {
            rsp.errCode = -1;
            rsp.errMsg = "empty text";
            return rsp;
        }
        String voice = req.voiceName == null || req.voiceName.isEmpty() ? req.lang : req.voiceName;
        rsp.data = SpeechAudio.speak(req.text, voice, Math.round(160 * (req.speed > 0 ? req.speed : 1)));
        return rsp;
    }
}
