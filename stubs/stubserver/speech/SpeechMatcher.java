/*
 * Part of the speech stand-in of the local gateway: recognition and scoring computed from the
 * sound. Each utterance becomes a sequence of frames (log energies of eight frequency bands, 25 ms
 * every 10 ms, silence at the ends cut off); two utterances are compared by dynamic time warping.
 * Recognition answers the phrase of its list, spoken by espeak-ng, nearest to what was heard;
 * scoring measures how near what was heard is to the reference text spoken by espeak-ng, and
 * each word how near the stretch of the sound aligned with that word is to it.
 */
package stubserver.speech;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SpeechMatcher {

    /** The phrases the stand-in recognises, by language. */
    private static final Map<String, String[]> PHRASES = new LinkedHashMap<>();

    static {
        PHRASES.put("en", new String[]{"hello", "good morning", "thank you friend", "i love the world",
                "you like tea", "the cat is small", "the dog is big", "hello student"});
        PHRASES.put("zh", new String[]{"你好", "早上好", "谢谢朋友", "我爱世界", "你喜欢茶", "猫是小的",
                "狗是大的", "明天见"});
    }

    private static final int FRAME = 400;
    private static final int HOP = 160;
    private static final int BANDS = 8;
    private static final Map<String, double[][]> TEMPLATES = new ConcurrentHashMap<>();
    private static final Pattern WORD = Pattern.compile("[\\p{L}\\p{N}']+");

    private SpeechMatcher() {
    }

    /** The phrase heard, or "" when the sound holds no speech or the language has no list. */
    public static String recognize(short[] pcm, String lang) throws Exception {
        String[] phrases = PHRASES.get(lang == null || lang.startsWith("zh") ? "zh" : lang);
        double[][] heard = features(pcm);
        if (phrases == null || heard.length == 0) {
            return "";
        }
        String best = "";
        double bestDistance = Double.MAX_VALUE;
        for (String phrase : phrases) {
            double d = distance(heard, template(phrase, lang));
            if (d < bestDistance) {
                bestDistance = d;
                best = phrase;
            }
        }
        return best;
    }

    /** 0..100: how near the sound is to the reference text read aloud; 0 for silence. */
    public static float score(short[] pcm, String reference, String lang) throws Exception {
        double[][] heard = features(pcm);
        if (heard.length == 0 || reference == null || reference.trim().isEmpty()) {
            return 0;
        }
        double d = distance(heard, template(reference, lang));
        // the reference read as espeak-ng reads it, through the app's speex, lies at a mean frame
        // distance of 0.5 to 1.3 (62 to 100), another text at 1.7 or more (40 and less)
        return score(d);
    }

    private static float score(double meanDistance) {
        return (float) Math.max(0, Math.min(100, 100 * (2.5 - meanDistance) / 2));
    }

    /** The words of a text, in order. */
    public static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        Matcher m = WORD.matcher(text == null ? "" : text);
        while (m.find()) {
            words.add(m.group());
        }
        return words;
    }

    /**
     * The score of each of the text's words (see words): how near the stretch of the sound that
     * the time warping aligns with that word of the reference is to it; 0 for silence.
     */
    public static float[] wordScores(short[] pcm, String reference, String lang) throws Exception {
        List<String> words = words(reference);
        float[] scores = new float[words.size()];
        double[][] heard = features(pcm);
        if (heard.length == 0 || words.isEmpty()) {
            return scores;
        }
        double[][] ref = template(reference, lang);
        // a word of the reference ends where the rest of the reference, read on its own, would begin
        int[] ends = new int[words.size()];
        Matcher m = WORD.matcher(reference);
        m.find();
        for (int w = 0; w < ends.length - 1 && m.find(); w++) {
            ends[w] = Math.max(0, ref.length - template(reference.substring(m.start()), lang).length);
        }
        ends[ends.length - 1] = ref.length;
        int[][] steps = new int[heard.length + 1][ref.length + 1];
        double[][] cost = warp(heard, ref, steps);
        double[] sum = new double[ends.length];
        int[] count = new int[ends.length];
        // back along the best alignment, each pair of frames counted for the word its reference frame is in
        int w = ends.length - 1;
        for (int i = heard.length, j = ref.length; i > 0 && j > 0; ) {
            while (w > 0 && j <= ends[w - 1]) {
                w--;
            }
            sum[w] += frameDistance(floor(heard[i - 1]), floor(ref[j - 1]));
            count[w]++;
            double diagonal = cost[i - 1][j - 1];
            if (diagonal <= cost[i - 1][j] && diagonal <= cost[i][j - 1]) {
                i--;
                j--;
            } else if (cost[i - 1][j] <= cost[i][j - 1]) {
                i--;
            } else {
                j--;
            }
        }
        for (w = 0; w < ends.length; w++) {
            scores[w] = count[w] == 0 ? 0 : score(sum[w] / count[w]);
        }
        return scores;
    }

    private static double[][] template(String text, String lang) throws Exception {
        String key = lang + "|" + text;
        double[][] t = TEMPLATES.get(key);
        if (t == null) {
            t = features(SpeechAudio.speakPcm(text, lang));
            TEMPLATES.put(key, t);
        }
        return t;
    }

    /** Frames of band log energies, mean removed per band, without the silence at both ends. */
    static double[][] features(short[] pcm) {
        int n = pcm.length < FRAME ? 0 : (pcm.length - FRAME) / HOP + 1;
        double[][] f = new double[n][];
        double[] energy = new double[n];
        double max = 0;
        for (int i = 0; i < n; i++) {
            double[] re = new double[512];
            double[] im = new double[512];
            for (int k = 0; k < FRAME; k++) {
                re[k] = pcm[i * HOP + k] * (0.54 - 0.46 * Math.cos(2 * Math.PI * k / (FRAME - 1)));
            }
            fft(re, im);
            f[i] = new double[BANDS];
            for (int b = 0; b < BANDS; b++) {
                // bands spaced evenly on a log scale from 100 Hz to 8 kHz
                int lo = (int) (100 * Math.pow(80, (double) b / BANDS) * 512 / SpeechAudio.RATE);
                int hi = (int) (100 * Math.pow(80, (double) (b + 1) / BANDS) * 512 / SpeechAudio.RATE);
                double e = 1;
                for (int k = lo; k <= Math.min(hi, 256); k++) {
                    e += re[k] * re[k] + im[k] * im[k];
                }
                f[i][b] = Math.log(e);
                energy[i] += e;
            }
            max = Math.max(max, energy[i]);
        }
        // speech: frames within 40 dB of the loudest, and loud enough to be more than hiss
        int first = 0;
        int last = n - 1;
        double floor = Math.max(max * 1e-4, 1e9);
        while (first < n && energy[first] < floor) {
            first++;
        }
        while (last >= first && energy[last] < floor) {
            last--;
        }
        if (last < first) {
            return new double[0][];
        }
        double[][] speech = new double[last - first + 1][];
        double[] mean = new double[BANDS];
        for (int i = first; i <= last; i++) {
            speech[i - first] = f[i];
            for (int b = 0; b < BANDS; b++) {
                mean[b] += f[i][b] / speech.length;
            }
        }
        for (double[] frame : speech) {
            for (int b = 0; b < BANDS; b++) {
                frame[b] -= mean[b];
            }
        }
        return speech;
    }

    /** Mean frame distance along the best alignment of the two utterances. */
    static double distance(double[][] a, double[][] b) {
        int[][] steps = new int[a.length + 1][b.length + 1];
        double[][] cost = warp(a, b, steps);
        return cost[a.length][b.length] / steps[a.length][b.length];
    }

    /** The summed frame distances of the best alignment up to each pair of frames; steps: its length. */
    private static double[][] warp(double[][] a, double[][] b, int[][] steps) {
        int n = a.length;
        int m = b.length;
        double[][] cost = new double[n + 1][m + 1];
        for (double[] row : cost) {
            java.util.Arrays.fill(row, Double.MAX_VALUE);
        }
        cost[0][0] = 0;
        for (int i = 1; i <= n; i++) {
            for (int j = 1; j <= m; j++) {
                double best = cost[i - 1][j - 1];
                int s = steps[i - 1][j - 1];
                if (cost[i - 1][j] < best) {
                    best = cost[i - 1][j];
                    s = steps[i - 1][j];
                }
                if (cost[i][j - 1] < best) {
                    best = cost[i][j - 1];
                    s = steps[i][j - 1];
                }
                cost[i][j] = best + frameDistance(a[i - 1], b[j - 1]);
                steps[i][j] = s + 1;
            }
        }
        return cost;
    }

    /**
     * The frame with bands more than 6 (about 26 dB) below the utterance's mean level raised to
     * that: pauses read by espeak-ng are silent, a microphone's are not.
     */
    private static double[] floor(double[] frame) {
        double[] f = new double[BANDS];
        for (int k = 0; k < BANDS; k++) {
            f[k] = Math.max(-6, frame[k]);
        }
        return f;
    }

    private static double frameDistance(double[] x, double[] y) {
        double d = 0;
        for (int k = 0; k < BANDS; k++) {
            d += (x[k] - y[k]) * (x[k] - y[k]);
        }
        return Math.sqrt(d / BANDS);
    }

    private static void fft(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) {
                j ^= bit;
            }
            j ^= bit;
            if (i < j) {
                double t = re[i];
                re[i] = re[j];
                re[j] = t;
                t = im[i];
                im[i] = im[j];
                im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            for (int i = 0; i < n; i += len) {
                for (int k = 0; k < len / 2; k++) {
                    double wr = Math.cos(ang * k);
                    double wi = Math.sin(ang * k);
                    double xr = re[i + k + len / 2] * wr - im[i + k + len / 2] * wi;
                    double xi = re[i + k + len / 2] * wi + im[i + k + len / 2] * wr;
                    re[i + k + len / 2] = re[i + k] - xr;
                    im[i + k + len / 2] = im[i + k] - xi;
                    re[i + k] += xr;
                    im[i + k] += xi;
                }
            }
        }
    }
}
