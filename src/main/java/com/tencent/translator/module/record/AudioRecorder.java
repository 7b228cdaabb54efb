/*
 * Records 16 kHz mono PCM from the microphone on a thread of its own, or hands every command to
 * PCMAudioImpl when the type is 1. sendCommand and setListener route through mSource. For the
 * microphone, start spawns the reading thread, and stop clears mRecording, joins that thread and
 * then reports 1102, so the last 1103 always comes before it. mRecording and mPaused are volatile
 * because the reading thread polls them.
 */
package com.tencent.translator.module.record;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.tencent.translator.module.QbEventListener;
import com.tencent.translator.service.interpretation.PCMAudioImpl;
import com.tencent.translator.service.interpretation.RecordAudioInterface;
import com.tencent.translator.utils.AudioRecordUtil;
import com.tencent.translator.utils.LogUtil;

import java.util.HashMap;

/**
 * The SDK's recorder: 16 kHz mono 16-bit PCM in chunks of 100 ms. Type 1 takes the PCM the app
 * pushes through PCMAudioImpl; the other types record from the microphone. Commands: 1001 start,
 * 1002 stop, 1003 pause, 1004 resume. Events: 1101 started, 1103 a chunk ("data", "volume"),
 * 1102 stopped (on the thread that stopped it).
 */
public class AudioRecorder implements RecordAudioInterface {
    private static final String TAG = "AudioRecorder";
    private static final int SAMPLE_RATE = 16000;
    /**
     * 100 ms of audio: 16000 samples per second times 2 bytes times 0.1 s gives 3200 bytes.
     */
    private static final int CHUNK_BYTES = 3200;

    /**
     * Either this object or the PCMAudioImpl singleton; with the singleton, this object's own
     * thread and listener go unused.
     */
    private final RecordAudioInterface mSource;
    private QbEventListener mListener;
    private volatile boolean mRecording;
    private volatile boolean mPaused;
    private Thread mThread;

    /**
     * Any type other than 1 records from the microphone.
     */
    public AudioRecorder(int type) {
        mSource = type == 1 ? PCMAudioImpl.getInstance() : this;
    }

    public void setListener(QbEventListener listener) {
        if (mSource == this) {
            mListener = listener;
        } else {
            mSource.setListener(listener);
        }
    }

    public void sendCommand(int command) {
        mSource.handleCommand(command, null);
    }

    @Override
    public void handleCommand(int command, HashMap params) {
        switch (command) {
            case 1001:
                start();
                break;
            case 1002:
                stop();
                break;
            case 1003:
                // Pause only sets the flag: the thread keeps reading and drops what it reads, so
                // paused audio is discarded, not delayed.
                mPaused = true;
                break;
            case 1004:
                mPaused = false;
                break;
            default:
                break;
        }
    }

    /**
     * A second start while recording is ignored.
     */
    private synchronized void start() {
        if (mRecording) {
            return;
        }
        mRecording = true;
        // Cleared so a pause left over from an earlier recording does not silence the new one.
        mPaused = false;
        mThread = new Thread(this::record, "sdk-recorder");
        mThread.start();
    }

    /**
     * Waits for the recording thread to hand on its last chunk, so that 1102 reaches the listener
     * on the caller's thread before stop returns, as with pushed PCM.
     */
    private void stop() {
        Thread thread;
        synchronized (this) {
            if (!mRecording) {
                return;
            }
            mRecording = false;
            thread = mThread;
        }
        try {
            // Skipped when stop runs on the recording thread itself, for example from a 1103
            // listener, since joining itself would never return.
            if (thread != Thread.currentThread()) {
                thread.join();
            }
        } catch (InterruptedException e) {
            // The interrupt flag is restored and 1102 is still sent.
            Thread.currentThread().interrupt();
        }
        event(1102, null);
    }

    private void record() {
        // The buffer holds at least two chunks (6400 bytes), or the device minimum if that is
        // larger.
        int min = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(min, CHUNK_BYTES * 2));
            audioRecord.startRecording();
        } catch (Exception e) {
            LogUtil.e(TAG, "record start failed " + e);
            if (audioRecord != null) {
                audioRecord.release();
            }
            synchronized (this) {
                // If stop already cleared mRecording, stop sends 1102 itself; the thread check
                // keeps a thread left over from an earlier start from ending a newer recording.
                if (!mRecording || mThread != Thread.currentThread()) {
                    return;
                }
                mRecording = false;
            }
            event(1102, null);
            return;
        }
        event(1101, null);
        byte[] buffer = new byte[CHUNK_BYTES];
        while (mRecording) {
            int read = audioRecord.read(buffer, 0, buffer.length);
            // A read of zero or an error code is skipped and the loop reads again.
            if (read <= 0 || mPaused) {
                continue;
            }
            // A copy is made because buffer is reused by the next read.
            byte[] data = new byte[read];
            System.arraycopy(buffer, 0, data, 0, read);
            chunk(data, (int) AudioRecordUtil.getAudioDbValue(data));
        }
        // stop() joins the thread, so the recorder is released before stop() reports 1102.
        audioRecord.stop();
        audioRecord.release();
    }

    /** Hands one recorded chunk on as event 1103. */
    protected void chunk(byte[] data, int volume) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("data", data);
        map.put("volume", volume);
        event(1103, map);
    }

    protected void event(int event, HashMap params) {
        if (mListener != null) {
            mListener.onEvent(event, params);
        }
    }
}
