/*
 * Part of the speech stand-in of the local gateway (recognition, read-aloud and scoring): the
 * sound itself. Decodes the speex stream the app sends (through the JNI shim on Debian's
 * libspeex), speaks text with Debian's espeak-ng, and reads and writes 16-bit mono WAV.
 */
package stubserver.speech;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.TimeUnit;

public final class SpeechAudio {

    /** The rate the app records and sends at. */
    public static final int RATE = 16000;
    /** The speex quality the app encodes with (qspeex.Speex's mode). */
    private static final int APP_SPEEX_QUALITY = 7;

    static {
        System.loadLibrary("speex");
    }

    private SpeechAudio() {
    }

    private static native short[] decodeSpeex(byte[] stream, int quality);

    /** 16 kHz PCM of the app's speex frames. */
    public static short[] decodeSpeex(byte[] stream) {
        return decodeSpeex(stream == null ? new byte[0] : stream, APP_SPEEX_QUALITY);
    }

    /** espeak-ng's voice for a language code of the app ("en", "zh", ...). */
    static String voice(String lang) {
        if (lang == null) {
            return "en-us";
        }
        switch (lang) {
            case "zh":
            case "zh-CHS":
                return "cmn";
            case "yue":
                return "yue";
            case "en":
                return "en-us";
            case "jp":
                return "ja";
            case "kr":
                return "ko";
            default:
                return lang;
        }
    }

    /** The text spoken by espeak-ng in a language's voice (or an espeak-ng voice named), as a WAV file (espeak's rate). */
    public static byte[] speak(String text, String lang, int wordsPerMinute) throws Exception {
        Process p = new ProcessBuilder("espeak-ng", "-v", voice(lang), "-s", String.valueOf(wordsPerMinute),
                "--stdout", text).redirectError(ProcessBuilder.Redirect.DISCARD).start();
        byte[] wav;
        try (InputStream in = p.getInputStream()) {
            wav = in.readAllBytes();
        }
        if (!p.waitFor(30, TimeUnit.SECONDS) || p.exitValue() != 0 || wav.length <= 44) {
            throw new IllegalStateException("espeak-ng failed for: " + text);
        }
        // espeak-ng writing to a pipe leaves the sizes unset: set them from what was written
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int data = dataOffset(wav);
        b.putInt(4, wav.length - 8);
        b.putInt(data - 4, wav.length - data);
        return wav;
    }

    /** The text spoken by espeak-ng as 16 kHz PCM, the way a microphone of the app hears it. */
    public static short[] speakPcm(String text, String lang) throws Exception {
        return pcm(speak(text, lang, 160));
    }

    private static int dataOffset(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int pos = 12;
        while (pos + 8 <= wav.length) {
            int size = b.getInt(pos + 4);
            if (wav[pos] == 'd' && wav[pos + 1] == 'a' && wav[pos + 2] == 't' && wav[pos + 3] == 'a') {
                return pos + 8;
            }
            pos += 8 + size;
        }
        throw new IllegalArgumentException("no data chunk");
    }

    /** The samples of a 16-bit mono WAV, resampled to 16 kHz. */
    public static short[] pcm(byte[] wav) {
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int rate = b.getInt(24);
        int data = dataOffset(wav);
        int n = (wav.length - data) / 2;
        short[] in = new short[n];
        b.position(data);
        b.asShortBuffer().get(in);
        if (rate == RATE) {
            return in;
        }
        int m = (int) ((long) n * RATE / rate);
        short[] out = new short[m];
        for (int i = 0; i < m; i++) {
            double x = (double) i * rate / RATE;
            int j = (int) x;
            double f = x - j;
            int next = j + 1 < n ? in[j + 1] : in[j];
            out[i] = (short) Math.round(in[j] * (1 - f) + next * f);
        }
        return out;
    }

    /** Little-endian bytes of samples, as AudioRecord hands them over. */
    public static byte[] bytes(short[] pcm) {
        ByteBuffer b = ByteBuffer.allocate(pcm.length * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.asShortBuffer().put(pcm);
        return b.array();
    }

    /** A 16 kHz 16-bit mono WAV of the samples. */
    public static byte[] wav(short[] pcm) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer h = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        h.put("RIFF".getBytes()).putInt(36 + pcm.length * 2).put("WAVE".getBytes());
        h.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        h.putInt(RATE).putInt(RATE * 2).putShort((short) 2).putShort((short) 16);
        h.put("data".getBytes()).putInt(pcm.length * 2);
        out.write(h.array(), 0, 44);
        byte[] data = bytes(pcm);
        out.write(data, 0, data.length);
        return out.toByteArray();
    }
}
