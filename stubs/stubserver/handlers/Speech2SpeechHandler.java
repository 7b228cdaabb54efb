/*
 * Part of the speech stand-in of the local gateway: voice translation and simultaneous
 * interpretation over the WebSocket (type QB.AppSpeech2SpeechReq: speex packets of a session with
 * the translation and read-aloud requests to apply). Each spoken sentence (speech followed by half
 * a second of silence, or the end of the stream) is answered with three packages: the text heard
 * (QB.AppSpeechRecognizeRsp, vadSeq..seq the packets it spans), its translation through the word
 * list (QB.AppTextTranslateRsp, typeBits 1: a text translation, no extensions) and the text in
 * the read-aloud language spoken by espeak-ng
 * (QB.AppTtsRsp). The packet that ends the stream is always answered with the stream's final
 * result: its last sentence if that packet completes one; otherwise the last sentence's
 * recognition and translation again (same vadSeq and seq, so the app replaces what it shows;
 * no second read-aloud), or, when nothing was heard, an empty recognition and translation.
 * Other packets get no answer.
 */
package stubserver.handlers;

import com.qq.taf.jce.JceStruct;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import drabevia.QB.AppSpeech2SpeechReq;
import drabevia.QB.AppSpeechRecognizeReq;
import drabevia.QB.AppTextTranslateReq;
import drabevia.QB.AppTextTranslateRsp;
import drabevia.QB.AppTtsReq;
import drabevia.QB.AppTtsRsp;
import drabevia.QB.AppSpeechRecognizeRsp;
import drabevia.QB.AppUserDesc;
import stubserver.GatewayHandler;
import stubserver.speech.AudioStreams;
import stubserver.speech.SpeechAudio;
import stubserver.speech.SpeechMatcher;

public class Speech2SpeechHandler extends GatewayHandler<AppSpeech2SpeechReq> {

    private static final int FRAME = 320;
    private static final int SILENCE_FRAMES = 25;
    private static final double SPEECH_RMS = 300;

    /**
     * Per session: samples already answered, the packets' first sample and seq, and the last
     * sentence's recognition and translation.
     */
    private static final class Session {
        int answered;
        final List<int[]> packets = new ArrayList<>();
        List<JceStruct> last;
    }

    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    @Override
    public AppSpeech2SpeechReq newRequest() {
        return new AppSpeech2SpeechReq();
    }

    @Override
    public JceStruct handle(AppSpeech2SpeechReq req, AppUserDesc user) throws Exception {
        List<JceStruct> all = handleAll(req, user);
        return all.isEmpty() ? null : all.get(0);
    }

    @Override
    public List<JceStruct> handleAll(AppSpeech2SpeechReq req, AppUserDesc user) throws Exception {
        AppSpeechRecognizeReq speech = req.speechReq == null ? new AppSpeechRecognizeReq() : req.speechReq;
        String id = speech.sessionUuid;
        if ((speech.posBits & 1) != 0) {
            SESSIONS.remove(id);
        }
        Session session = SESSIONS.computeIfAbsent(id, k -> new Session());
        session.packets.add(new int[]{AudioStreams.current(id).length, speech.seq});
        byte[] ended = AudioStreams.add(id, speech.posBits, speech.data);
        byte[] stream = ended != null ? ended : AudioStreams.current(id);
        short[] pcm = SpeechAudio.decodeSpeex(stream);
        List<JceStruct> answers = new ArrayList<>();
        synchronized (session) {
            int[] sentence;
            while ((sentence = nextSentence(pcm, session.answered, ended != null)) != null) {
                session.answered = sentence[1];
                short[] part = java.util.Arrays.copyOfRange(pcm, sentence[0], sentence[1]);
                int before = answers.size();
                answer(req, speech, part, seqAt(session, stream.length, pcm.length, sentence[0]), answers);
                if (answers.size() > before) {
                    session.last = new ArrayList<>(answers.subList(before, before + 2));
                }
            }
            if (ended != null && answers.isEmpty()) {
                answers.addAll(session.last != null ? session.last : nothingHeard(speech));
            }
        }
        if (ended != null) {
            SESSIONS.remove(id);
        }
        return answers;
    }

    /** The final answer of a stream in which nothing was recognised: empty text, no translation. */
    private static List<JceStruct> nothingHeard(AppSpeechRecognizeReq speech) {
        List<JceStruct> answers = new ArrayList<>();
        addRecognition(speech, "", speech.seq, "", "", "", answers);
        return answers;
    }

    /** The recognised text (its packets from vadSeq) and its translation, as the app reads them. */
    private static void addRecognition(AppSpeechRecognizeReq speech, String text, int vadSeq, String source,
            String target, String targetText, List<JceStruct> answers) {
        AppSpeechRecognizeRsp recognized = new AppSpeechRecognizeRsp();
        recognized.sessionUuid = speech.sessionUuid;
        recognized.lang = speech.lang;
        recognized.engine = "stub";
        recognized.text = text;
        recognized.recognizeStatus = 0;
        recognized.vadSeq = vadSeq;
        recognized.seq = speech.seq;
        answers.add(recognized);

        AppTextTranslateRsp translated = new AppTextTranslateRsp();
        translated.sessionUuid = speech.sessionUuid;
        translated.sourceText = text;
        translated.source = source;
        translated.target = target;
        translated.targetText = targetText;
        translated.engine = "stub";
        translated.typeBits = 1;
        translated.extResults = new ArrayList<>();
        translated.seq = speech.seq;
        answers.add(translated);
    }

    /** [start, end) of the next sentence after from, or null when none is complete yet. */
    private static int[] nextSentence(short[] pcm, int from, boolean streamEnded) {
        int start = -1;
        int silent = 0;
        for (int f = from; f + FRAME <= pcm.length; f += FRAME) {
            double sum = 0;
            for (int i = f; i < f + FRAME; i++) {
                sum += (double) pcm[i] * pcm[i];
            }
            boolean speech = Math.sqrt(sum / FRAME) > SPEECH_RMS;
            if (speech) {
                if (start < 0) {
                    start = f;
                }
                silent = 0;
            } else if (start >= 0 && ++silent >= SILENCE_FRAMES) {
                return new int[]{start, f + FRAME};
            }
        }
        if (start >= 0 && streamEnded) {
            return new int[]{start, pcm.length};
        }
        return null;
    }

    /** The seq of the packet holding a sample of the stream. */
    private static int seqAt(Session session, int streamBytes, int samples, int sample) {
        long byteOffset = samples == 0 ? 0 : (long) sample * streamBytes / samples;
        int seq = session.packets.get(0)[1];
        for (int[] p : session.packets) {
            if (p[0] <= byteOffset) {
                seq = p[1];
            }
        }
        return seq;
    }

    private static void answer(AppSpeech2SpeechReq req, AppSpeechRecognizeReq speech, short[] sentence, int firstSeq,
            List<JceStruct> answers) throws Exception {
        String text = SpeechMatcher.recognize(sentence, speech.lang);
        if (text.isEmpty()) {
            return;
        }
        AppTextTranslateReq translateReq = req.translateReq == null ? new AppTextTranslateReq() : req.translateReq;
        String source = WordList.sourceLang(speech.lang, text);
        String target = WordList.targetLang(translateReq.target, source);
        String targetText = WordList.translate(text, source, target);
        addRecognition(speech, text, firstSeq, source, target, targetText, answers);

        AppTtsReq ttsReq = req.ttsReq;
        if (ttsReq != null) {
            AppTtsRsp tts = new AppTtsRsp();
            tts.sessionUuid = speech.sessionUuid;
            tts.lang = ttsReq.lang;
            tts.provider = "espeak-ng";
            tts.text = ttsReq.lang.equals(source) ? text : targetText;
            tts.data = SpeechAudio.speak(tts.text, tts.lang, 160);
            answers.add(tts);
        }
    }
}
