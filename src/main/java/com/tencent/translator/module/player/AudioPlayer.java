package com.tencent.translator.module.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.tencent.translator.module.QbEventListener;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Plays the WAV audio of a TTS answer ("audio_data") through an AudioTrack on its own thread and
 * tells the listener 0 when playing starts, 1 when it finished and -1 when it was stopped or the
 * data can't be played. eventHandler takes EVENT_STOP.
 */
public class AudioPlayer {
    public static final int EVENT_STOP = 3002;
    public static final int STATUS_START = 0;
    public static final int STATUS_FINISH = 1;
    public static final int STATUS_STOP = -1;

    public interface EventHandler {
        void handleEvent(int event, HashMap params);
    }

    private QbEventListener mListener;
    private volatile boolean mStopped;
    private Thread mThread;

    public final EventHandler eventHandler = new EventHandler() {
        @Override
        public void handleEvent(int event, HashMap params) {
            if (event == EVENT_STOP) {
                mStopped = true;
                if (mThread != null) {
                    mThread.interrupt();
                }
            }
        }
    };

    public void init() {
        mStopped = false;
    }

    public void setListener(QbEventListener listener) {
        mListener = listener;
    }

    public void play(HashMap params) {
        final byte[] wav = (byte[]) params.get("audio_data");
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                notifyStatus(playWav(wav));
            }
        }, "tts-player");
        mThread.start();
    }

    private int playWav(byte[] wav) {
        if (wav == null || wav.length < 44 || wav[0] != 'R' || wav[8] != 'W') {
            return STATUS_STOP;
        }
        ByteBuffer b = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN);
        int channels = b.getShort(22);
        int sampleRate = b.getInt(24);
        // Chunks follow the 12-byte RIFF header; the samples are in the "data" chunk.
        int pos = 12;
        while (pos + 8 <= wav.length) {
            int size = b.getInt(pos + 4);
            if (wav[pos] == 'd' && wav[pos + 1] == 'a' && wav[pos + 2] == 't' && wav[pos + 3] == 'a') {
                return playPcm(wav, pos + 8, Math.min(size, wav.length - pos - 8), sampleRate, channels);
            }
            pos += 8 + size;
        }
        return STATUS_STOP;
    }

    private int playPcm(byte[] data, int offset, int length, int sampleRate, int channels) {
        int channelConfig = channels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
        int minBuffer = AudioTrack.getMinBufferSize(sampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
        AudioTrack track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, 4096), AudioTrack.MODE_STREAM);
        try {
            track.play();
            notifyStatus(STATUS_START);
            int written = 0;
            while (written < length && !mStopped) {
                int n = track.write(data, offset + written, Math.min(4096, length - written));
                if (n <= 0) {
                    return STATUS_STOP;
                }
                written += n;
            }
            // stop() lets the buffered samples play out; wait for them before releasing. The head
            // position reads 0 once stopped, so the time left is taken before stop().
            int frames = written / (2 * (channels == 2 ? 2 : 1));
            long tailMs = (frames - track.getPlaybackHeadPosition()) * 1000L / track.getSampleRate();
            track.stop();
            if (!mStopped && tailMs > 0) {
                try {
                    Thread.sleep(tailMs);
                } catch (InterruptedException e) {
                    // EVENT_STOP ends the wait.
                }
            }
            return mStopped ? STATUS_STOP : STATUS_FINISH;
        } finally {
            track.release();
        }
    }

    private void notifyStatus(int status) {
        QbEventListener listener = mListener;
        if (listener != null) {
            listener.onEvent(status, null);
        }
    }
}
