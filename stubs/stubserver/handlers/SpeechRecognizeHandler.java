/*
 * Part of the speech stand-in of the local gateway: recognition of a streamed recording (function
 * speechRecognize, type QB.AppSpeechRecognizeReq). Packets of a session are gathered until the one
 * that ends the stream; that one is answered with the text heard (SpeechMatcher, recognizeStatus 0:
 * done), the others with an empty text still in progress (recognizeStatus 1), as the bridge page
 * host reads them. Nothing heard: errCode -1.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppSpeechRecognizeRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;
import stubserver.speech.AudioStreams;
import stubserver.speech.SpeechAudio;
import stubserver.speech.SpeechMatcher;

public class SpeechRecognizeHandler extends GatewayHandler<AppSpeechRecognizeReq> {

    @Override
    public AppSpeechRecognizeReq newRequest() {
        return new AppSpeechRecognizeReq();
    }

    @Override
    public JceStruct handle(AppSpeechRecognizeReq req, AppUserDesc user) throws Exception {
        byte[] stream = AudioStreams.add(req.sessionUuid, req.posBits, req.data);
        return recognize(req, stream);
    }

    /** The answer to one packet: in progress, or (stream complete) what the whole stream says. */
    static AppSpeechRecognizeRsp recognize(AppSpeechRecognizeReq req, byte[] stream) throws Exception {
        AppSpeechRecognizeRsp rsp = new AppSpeechRecognizeRsp();
        rsp.sessionUuid = req.sessionUuid;
        rsp.lang = req.lang;
        rsp.engine = "stub";
        rsp.seq = req.seq;
        rsp.vadSeq = 0;
        if (stream == null) {
            rsp.recognizeStatus = 1;
            return rsp;
        }
        rsp.text = SpeechMatcher.recognize(SpeechAudio.decodeSpeex(stream), req.lang);
        if (rsp.text.isEmpty()) {
            rsp.errCode = -1;
            rsp.errMsg = "no speech";
        }
        return rsp;
    }
}
