/*
 * Makes the given text audible to the app's AudioRecord under Robolectric. speakPcm produces
 * 16-bit samples of the spoken text, which are padded with silence, turned into bytes and
 * installed as the shared AudioRecord source. Every read copies from the current byte position,
 * fills zeros once the sound is used up and advances the position. heardAll and waitUntilHeard
 * compare that position with the sound length, so a test can wait until the app has read all of
 * it.
 */
package speechtest;

import org.robolectric.shadows.ShadowAudioRecord;

import stubserver.speech.SpeechAudio;

/**
 * The test's microphone: Robolectric's AudioRecord hears the given text spoken by espeak-ng
 * (after a little silence), then silence.
 */
public final class Microphone {

    private final byte[] sound;
    /**
     * Byte offset of the next read. It is volatile so that heardAll sees the latest value written
     * by readInByteArray, even when the two run on different threads.
     */
    private volatile int position;

    private Microphone(byte[] sound) {
        this.sound = sound;
    }

    public static Microphone saying(String text, String lang) throws Exception {
        short[] speech = SpeechAudio.speakPcm(text, lang);
        // 8000 extra samples: the speech is copied in at offset 4000, which leaves 4000 silent
        // samples before it and 4000 after it.
        short[] padded = new short[speech.length + 8000];
        System.arraycopy(speech, 0, padded, 4000, speech.length);
        final Microphone mic = new Microphone(SpeechAudio.bytes(padded));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    int p = mic.position + i;
                    // Past the end of the sound, zeros are returned, so the microphone goes on
                    // hearing silence, and every read returns the full size asked for.
                    buf[offset + i] = p < mic.sound.length ? mic.sound[p] : 0;
                }
                mic.position += size;
                return size;
            }
        });
        return mic;
    }

    /** Whether everything said has been read by the app. */
    public boolean heardAll() {
        return position >= sound.length;
    }

    public void waitUntilHeard() throws InterruptedException {
        // Waits at most 500 rounds of 20 ms, about 10 s, and returns quietly even if not
        // everything was heard; heardAll tells the caller which case it was.
        for (int i = 0; i < 500 && !heardAll(); i++) {
            Thread.sleep(20);
        }
    }
}
