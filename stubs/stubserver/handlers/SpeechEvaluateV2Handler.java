/*
 * Part of the speech stand-in of the local gateway: scoring a read-after (function
 * speechEvaluateV2, type QB.AppSpeechEvaluateReqV2). Packets of a session are gathered until the
 * one that ends the stream, which is answered (evaStatus 0: done) with the score of the whole
 * recording against the text (SpeechMatcher), 1 to 5 stars (a score under 30 gets 1) and one line
 * holding the text with each of its words scored (a word under 50 is bad), and the URL of the
 * recording, kept as a WAV file that RestApi serves. Over HTTP each other packet is answered
 * "still evaluating" (evaStatus 1); over the WebSocket it gets no answer.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.AppUserDesc;
import drabevia.QB.speechEvaluateLines;
import drabevia.QB.speechEvaluateWord;
import stubserver.GatewayHandler;
import stubserver.RestApi;
import stubserver.speech.AudioStreams;
import stubserver.speech.SpeechAudio;
import stubserver.speech.SpeechMatcher;

public class SpeechEvaluateV2Handler extends GatewayHandler<AppSpeechEvaluateReqV2> {
    /** The host the recordings are served from (by RestApi). */
    private static final String HOST = "speech-records.example";
    private static final AtomicInteger RECORDINGS = new AtomicInteger();
    /** A word scoring under this is marked bad. */
    private static final float BAD = 50;

    @Override
    public AppSpeechEvaluateReqV2 newRequest() {
        return new AppSpeechEvaluateReqV2();
    }

    @Override
    public JceStruct handle(AppSpeechEvaluateReqV2 req, AppUserDesc user) throws Exception {
        AppSpeechEvaluateRspV2 rsp = new AppSpeechEvaluateRspV2();
        rsp.sessionUuid = req.sessionUuid;
        rsp.seq = req.seq;
        byte[] stream = AudioStreams.add(req.sessionUuid, req.posBits, req.audio);
        if (stream == null) {
            rsp.evaStatus = 1;
            return rsp;
        }
        rsp.evaStatus = 0;
        short[] pcm = SpeechAudio.decodeSpeex(stream);
        float score = SpeechMatcher.score(pcm, req.text, req.lang);
        rsp.score = score;
        rsp.pronunciation = score;
        rsp.fluency = score;
        rsp.integrity = score;
        rsp.stars = Math.max(1, Math.round(score / 20));
        speechEvaluateLines line = new speechEvaluateLines();
        line.text = req.text;
        line.score = score;
        line.words = new ArrayList<>();
        List<String> words = SpeechMatcher.words(req.text);
        float[] wordScores = SpeechMatcher.wordScores(pcm, req.text, req.lang);
        for (int i = 0; i < words.size(); i++) {
            line.words.add(new speechEvaluateWord(words.get(i), wordScores[i], wordScores[i] < BAD, null));
        }
        String path = "/" + RECORDINGS.incrementAndGet() + ".wav";
        RestApi.FILES.put(HOST + path, SpeechAudio.wav(pcm));
        rsp.audioUrl = "https://" + HOST + path;
        rsp.lines = new ArrayList<>();
        rsp.lines.add(line);
        return rsp;
    }

    @Override
    public List<JceStruct> handleAll(AppSpeechEvaluateReqV2 req, AppUserDesc user) throws Exception {
        AppSpeechEvaluateRspV2 rsp = (AppSpeechEvaluateRspV2) handle(req, user);
        return rsp.evaStatus == 1 ? Collections.emptyList() : Collections.singletonList(rsp);
    }
}
