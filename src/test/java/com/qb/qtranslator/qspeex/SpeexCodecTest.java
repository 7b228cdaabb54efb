/*
 * Sends a tone through the recorder's speex encoder and back through the Speex decoder. The first
 * test builds one second of a 440 Hz sine at 16 kHz as 16-bit PCM and encodes it with AudioCodec.
 * It splits the output into 50 equal frames and decodes each one to 320 samples. The correlation
 * between the original and the decoded signal, at lags 0 to 399, must peak above 0.9. The second
 * test checks that 200 input bytes still produce one full-size frame.
 */
package com.qb.qtranslator.qspeex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.record.AudioCodec;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The recorder's speex encoding (AudioCodec on the native library) keeps the sound it is given. */
@RunWith(RobolectricTestRunner.class)
public class SpeexCodecTest {

    @Test
    public void encodedFramesDecodeBackToTheTone() {
        int samples = 16000; // one second, 50 frames of 320 samples
        short[] tone = new short[samples];
        byte[] pcm = new byte[samples * 2];
        for (int i = 0; i < samples; i++) {
            tone[i] = (short) (6000 * Math.sin(2 * Math.PI * 440 * i / 16000.0));
            // Little-endian: the low byte of each sample comes first, then the high byte.
            pcm[2 * i] = (byte) tone[i];
            pcm[2 * i + 1] = (byte) (tone[i] >> 8);
        }
        byte[] encoded = AudioCodec.encode(pcm, pcm.length);
        // 16000 samples at 320 per frame make 50 frames, so the encoded bytes must split evenly
        // into 50 equal frames.
        assertEquals(0, encoded.length % 50);
        int frameBytes = encoded.length / 50;
        // A raw frame is 320 samples × 2 = 640 bytes, so an encoded frame must be smaller than a
        // quarter of that, 160 bytes.
        assertTrue("compressed", frameBytes > 0 && frameBytes < 640 / 4);

        Speex speex = new Speex();
        // The decoder is initialised once, before any frame is decoded.
        speex.init();
        short[] decoded = new short[samples];
        short[] frame = new short[320];
        for (int f = 0; f < 50; f++) {
            byte[] bits = new byte[frameBytes];
            System.arraycopy(encoded, f * frameBytes, bits, 0, frameBytes);
            assertEquals(320, speex.decode(bits, frame, frameBytes));
            System.arraycopy(frame, 0, decoded, f * 320, 320);
        }
        // the codec delays the signal a little: compare at the best lag
        double best = 0;
        for (int lag = 0; lag < 400; lag++) {
            double dot = 0, a = 0, b = 0;
            // Samples 3200 to 12799 are the middle 0.6 s, which leaves out the edges; with a lag
            // of at most 399, i + lag stays below 13199, inside the 16000 samples.
            for (int i = 3200; i < 12800; i++) {
                dot += tone[i] * (double) decoded[i + lag];
                a += tone[i] * (double) tone[i];
                b += decoded[i + lag] * (double) decoded[i + lag];
            }
            // Normalised correlation: the dot product divided by the square root of both energies,
            // which is 1.0 for the same waveform at any gain.
            best = Math.max(best, dot / Math.sqrt(a * b));
        }
        assertTrue("decoded sound follows the tone: " + best, best > 0.9);
    }

    @Test
    public void shortInputStillMakesOneFrame() {
        byte[] frame = AudioCodec.encode(new byte[640], 640);
        byte[] tail = AudioCodec.encode(new byte[200], 200);
        assertTrue(frame.length > 0);
        // 640 bytes is exactly one 320-sample frame, and 200 bytes (100 samples) must encode to a
        // frame of the same length.
        assertEquals(frame.length, tail.length);
    }
}
