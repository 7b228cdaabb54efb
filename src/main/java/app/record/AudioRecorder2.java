/*
 * Singleton that captures microphone PCM on a background thread and hands each buffer to a weakly
 * held RecordListener. startRecord creates and starts an AudioRecord, then launches RecordThread.
 * Its loop reads buffers, derives a loudness level, runs the detector and forwards the data until
 * stopRecord clears recording or a read returns nothing. pause and resume coordinate with that
 * loop through pauseLock and the volatile flags. When startRecording blocks for 1.5 s or longer,
 * RecordTestThread probes a few reads and releases the recorder instead of recording. A new start
 * succeeds only after the previous thread has set audioRecord back to null.
 */
package app.record;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;

import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qutil.AudioFocusUtils;
import com.qb.qtranslator.qutil.EventReporter;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import logging.Logger;
import app.message.EditorMessageSender;
import errors.ExceptionType;
import translate2.MainLogicStatusManager;

public class AudioRecorder2 {

    private AudioRecord audioRecord = null;

    private int bufferSize = 0;

    /**
     * Held weakly so the recorder does not keep the listener alive; every use calls get() and
     * skips the call when it returns null.
     */
    private WeakReference<RecordListener> callback = null;

    /**
     * Written by the caller's thread in stopRecord and read by the recording thread on each loop
     * pass, so it must stay volatile.
     */
    private volatile boolean recording = false;

    com.qq.wx.voice.evad.a_2 vad = null; //语音活动检测
    private volatile boolean paused = false;
    /**
     * Monitor for waitInThread; resume and stopRecord both notify on it, so a paused thread wakes
     * when pausing ends or when recording stops.
     */
    private Object pauseLock = new Object();

    private static AudioRecorder2 instance = null;



    private AudioRecorder2() {
    }

    /**
     * Lazily creates the one instance; synchronized so concurrent first calls still share a single
     * object.
     */
    public static synchronized AudioRecorder2 getInstance() {
        if (null == instance) {
            instance = new AudioRecorder2();
        }
        return instance;
    }

    /**
     * A null argument is ignored and the previously registered listener stays in place.
     */
    public void setCallback(RecordListener callback1) {
        if (null == callback1) {
            return;
        }
        callback = new WeakReference<RecordListener>(callback1);
    }

    /**
     * Returns true only when the recorder was created, started in under 1500 ms and the record
     * thread was launched. It refuses while recording or while an AudioRecord still exists, for
     * example one not yet released by a previous loop or test thread.
     */
    public synchronized boolean startRecord() {
        if (recording || (null != audioRecord)) {
            if (recording) {
                Logger.log("startRecord return because of isrecord", "RecordAudioImpl.java", "startRecord", 72);
            } else {
                Logger.log("startRecord return because of audioRecord not null", "RecordAudioImpl.java", "startRecord", 74);
            }
            return false;
        }

        // On creation failure the listener's onRecordStart is called and nothing is left to
        // release.
        if (!createAudioRecord()) {
            Logger.log("creatAudioRecord fail", "RecordAudioImpl.java", "startRecord", 80);
            RecordListener listener = null != callback ? callback.get() : null;
            if (null != listener) {
                listener.onRecordStart();
            }
            return false;
        }

        Logger.log("creatAudioRecord success", "RecordAudioImpl.java", "startRecord", 89);

        long startTime = System.currentTimeMillis();
        try {
            Logger.log("audioRecord startRecording", "RecordAudioImpl.java", "startRecord", 98);
            audioRecord.startRecording();
        } catch (Exception e) {
            Logger.log("startRecording fail", "RecordAudioImpl.java", "startRecord", 103);
            // Releasing and nulling here keeps the audioRecord check at the top of startRecord
            // from blocking the next attempt.
            audioRecord.release();
            audioRecord = null;
            RecordListener listener = null != callback ? callback.get() : null;
            if (null != listener) {
                listener.onRecordStart();
            }
            return false;
        }
        long endTime = System.currentTimeMillis();
        long consumeTime = endTime - startTime;
        Logger.log( "audioRecord.startRecording() consume time is " + consumeTime, "RecordAudioImpl.java", "startRecord", 113);
        // A start that takes 1500 ms or more (say 1600 ms) is not used for recording: the test
        // thread reads from it and then releases it, and the main logic status is reset. Until
        // that thread nulls audioRecord, further startRecord calls return false.
        if(consumeTime >= 1500) {
            Logger.log("startRecording meet dialog, so return ", "RecordAudioImpl.java", "startRecord", 116);
            RecordListener listener = null != callback ? callback.get() : null;
            if (null != listener) {
                listener.onRecordStart();
            }
            new Thread(new RecordTestThread()).start();
            MainLogicStatusManager.getInstance().resetStatus();
            return false;
        }
        // Set before the thread starts so the loop condition already holds when recordLoop begins.
        recording = true;

        Logger.log( "open AudioRecordThread", "RecordAudioImpl.java", "startRecord", 133);
        Thread recordThread = new Thread(new RecordThread());
        recordThread.start();
        return true;
    }

    /**
     * Acts only while a recorder exists; clearing recording under pauseLock and notifying wakes a
     * paused loop so it can exit, and the recording thread then stops and releases the recorder.
     */
    protected void stopRecord() {
        if (null != audioRecord) {
            synchronized (pauseLock) {
                recording = false;
                pauseLock.notifyAll();
            }
        }
    }

    private boolean createAudioRecord() {
        Logger.log( "creatAudioRecord", "RecordAudioImpl.java", "creatAudioRecord", 148);
        // getMinBufferSize reports failure as -1 or -2. The minimum is then rounded up to a
        // multiple of frameSize, always adding one frame: 1280 becomes (1280/640+1)*640 = 1920,
        // and 1000 becomes (1+1)*640 = 1280.
        bufferSize = AudioRecord.getMinBufferSize(AudioConfig.sampleRate, AudioConfig.channelConfig, AudioConfig.audioFormat);
        if ((-1 == bufferSize)) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordMinBufferError);
            return false;
        }
        if (-2 == bufferSize) {
            EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordMinBufferError);
            return false;
        }
        // 设置bufferSize为最小包大小的整数倍
        bufferSize = (bufferSize / AudioConfig.frameSize + 1) * AudioConfig.frameSize;
        // A leftover reference is dropped without calling release and reported before a fresh
        // recorder is built.
        if (null != audioRecord) {
            audioRecord = null;
            EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordInitNotNull);
        }

        try {
            // The AudioRecord constructor throws IllegalArgumentException for unsupported
            // parameters; that case is reported and yields false.
            audioRecord = new AudioRecord(AudioConfig.audioSource, AudioConfig.sampleRate,
                    AudioConfig.channelConfig, AudioConfig.audioFormat, bufferSize);
        } catch (IllegalArgumentException ex) {
            audioRecord = null;
            EventReporter.getInstance().trackSimpleEvent(EventReporter.audioRecordInitFail);
            return false;
        }

        return true;
    }

    /**
     * Returns false when the detector's initializer returns nonzero for the configured rate,
     * timeouts and sensitivity.
     */
    private boolean initVad() {
        vad = new com.qq.wx.voice.evad.a_2();
        if ( vad.c(AudioConfig.vadSampleRate,
                AudioConfig.vadFrontTimeout, AudioConfig.vadSensitivity,
                AudioConfig.vadBackTimeout, AudioConfig.vadEndTimeout) != 0) {
            Logger.log("evd init error", "RecordAudioImpl.java", "initVAD", 445);
            return false;
        }
        return true;
    }

    class RecordThread implements Runnable {

        @Override
        public void run() {
            recordLoop();
            Logger.log( "AudioRecordThread finish", "RecordAudioImpl.java", "run", 250);
        }
    }

    /**
     * Runs on RecordThread. It sizes the byte buffer from bufferSize and the sample buffer at half
     * that, requests audio focus, initializes the detector, asks for automatic noise suppression
     * and calls onBeforeRecord before reading.
     */
    private void recordLoop() {
        if (null == audioRecord) {
            return;
        }
        Logger.log( "normalTranslationAudioImpl", "RecordAudioImpl.java", "recordImpl", 312);
        int len = 0; // number of bytes read
        int seq = 0; //record index
        boolean isForbidByThird = false;
        byte[] buffer = new byte[bufferSize];
        // Count of 16-bit samples in one buffer: 1920 bytes give 960 shorts.
        int amount = bufferSize / 2;
        short[] temp_buffer = new short[amount];

        AudioFocusUtils.requestFocus();
        initVad();

        Logger.log( "record begin", "RecordAudioImpl.java", "recordImpl", 336);
        try {
            // A failure to set the noise-suppression parameter is only logged; recording continues
            // without it.
            AudioManager audioManager = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            String noiseSuppressionFlag = "noise_suppression=";
            audioManager.setParameters(noiseSuppressionFlag + "auto");
        } catch (Exception e) {
            Logger.log("noise_suppression=auto has exception : " + e.toString(), "RecordAudioImpl.java", "recordImpl", 344);
        }

        RecordListener listener = null != callback ? callback.get() : null;
        if (null != listener) {
            listener.onBeforeRecord();
        }

        // Ends when stopRecord clears recording or when a read returns zero or a negative error
        // code.
        while (recording && !isForbidByThird) {
            // Pausing is checked once per pass before the read, so one more read still happens
            // after waitInThread returns because recording was cleared; the loop then exits at its
            // next check.
            if (paused) {
                waitInThread();
            }
            len = audioRecord.read(buffer, 0,
                    bufferSize);
            // Fetched again on every pass because the weak reference may have been cleared or
            // replaced by setCallback.
            listener = null != callback ? callback.get() : null;
            // Any non-positive read result is treated as capture blocked by another app: the flag
            // ends the loop, and onRelease later receives true.
            if (len <= 0) {
                Logger.log( "normalTranslationAudioImpl find audio record isForbidByThird, the readsize is " + len,
                        "RecordAudioImpl.java", "recordImpl", 360);
                isForbidByThird = true;
                if (null != listener) {
                    listener.onRecordStart();
                }
            } else {
                // Only the first successful buffer (seq 0) triggers onRecordEnd.
                if (seq == 0 && null != listener) {
                    listener.onRecordEnd();
                }
                Logger.log( "normalTranslationAudioImpl , the readsize is " + len, "RecordAudioImpl.java", "recordImpl", 372);
                // Reinterprets the bytes as little-endian 16-bit samples; the whole buffer is
                // decoded even when len is smaller than bufferSize.
                ByteBuffer.wrap(buffer).order(ByteOrder.LITTLE_ENDIAN)
                        .asShortBuffer().get(temp_buffer);

                double sum = 0;
                for (int i = 0; i < amount; i++) {
                    sum += Math.abs(temp_buffer[i]);
                }
                // Level is the mean absolute sample over the full buffer, in decibels as 20·log10:
                // a mean of 1000 gives 60, a mean of 1 gives 0, and silence gives log10(0) =
                // -Infinity, which the int cast turns into Integer.MIN_VALUE.
                double avg = sum / (bufferSize / 2);
                int db = (int) (20.0 * Math.log10(avg));

                if (null != listener) {
                    listener.onProgress(db);
                }

                // The detector sees only the len bytes read, and its result is reported through
                // onRecordError; onAudioData then receives the full buffer and bufferSize, along
                // with seq.
                int vadResult = vad.a(buffer, len);
                if (null != listener) {
                    listener.onRecordError(vadResult);
                }

                if (null != listener) {
                    listener.onAudioData(seq,buffer,bufferSize);
                }

                seq++;
            }
        }

        // Cleanup runs however the loop ended: focus is abandoned and recording cleared (also
        // after a failed read), the listener is told whether capture was blocked, then the
        // recorder is stopped, released and nulled so the next startRecord can proceed.
        AudioFocusUtils.abandonFocus();
        Logger.log( "normal record end==================================", "RecordAudioImpl.java", "recordImpl", 412);
        recording = false;

        listener = null != callback ? callback.get() : null;
        if (null != listener) {
            listener.onRelease(isForbidByThird);
        }

        if (null != audioRecord) {
            try {
                Logger.log( "record release", "RecordAudioImpl.java", "recordImpl", 423);
                // 停止录音，并清空数据
                audioRecord.stop();
                audioRecord.release();
                audioRecord = null;
                // An exception from stop or release is printed and skips the remaining steps,
                // including this one.
                releaseVad();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Calls the detector's d() and clears the field; a repeated call does nothing because the
     * field is then null.
     */
    private void releaseVad() {
        if (vad != null) {
            vad.d();
            vad = null;
        }
    }

    /**
     * Reads up to three buffers from the already started recorder, stopping at the first
     * non-positive result. Afterwards it stops, releases and nulls audioRecord in every case,
     * which lets startRecord succeed again. When a read failed, the blocked-by-third-party
     * exception type is set 500 ms later through EditorMessageSender.
     */
    class RecordTestThread implements Runnable {

        @Override
        public void run() {
            byte[] buffer = new byte[bufferSize];
            boolean isForbidByThird = false;
            int len = 0;
            for (int i = 0; i < 3; i++) {
                len = audioRecord.read(buffer, 0, bufferSize);
                if (len <= 0) {
                    Logger.log("AudioRecordTestThread find audio record isForbidByThird, the readsize is " + len,
                            "RecordAudioImpl.java", "run", 218);
                    isForbidByThird = true;
                    break;
                }
            }
            audioRecord.stop();
            audioRecord.release();
            audioRecord = null;
            if (isForbidByThird) {
                EditorMessageSender.getInstance().postTaskDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainLogicStatusManager instance = MainLogicStatusManager.getInstance();
                        instance.setExceptionType(ExceptionType.EXCEPTION_TYPE_RECORD_AUDIO_FORBID_BY_THIRD);
                    }
                }, 500);
            }
            Logger.log( "AudioRecordTestThread finish", "RecordAudioImpl.java", "run", 240);
        }
    }

    /**
     * The reading thread waits before its next read until resume.
     */
    public void pause() {
        // Only raises the volatile flag; the loop sees it before its next read and then blocks in
        // waitInThread.
        paused = true;
    }

    /**
     * Clears the flag under the same lock the waiter holds, so the notify cannot slip in between
     * its check and its wait.
     */
    public void resume() {
        synchronized (pauseLock) {
            paused = false;
            pauseLock.notifyAll();
        }
    }

    /**
     * The while loop keeps waiting across spurious wakeups and leaves once either paused or
     * recording is false. An interrupt is logged and the method returns, so the caller goes on to
     * read.
     */
    private void waitInThread() {
        try {
            Logger.log( "waitInAudioRecordThread======================" + Thread.currentThread().getId(),
                    "RecordAudioImpl.java", "waitInThreadImpl", 288);
            synchronized (pauseLock) {
                while (paused && recording) {
                    pauseLock.wait();
                }
            }
            Logger.log( "already notify audio record thread=============================", "RecordAudioImpl.java",
                    "waitInThreadImpl", 295);
        } catch (InterruptedException e) {
            Logger.log("wait audio record thread has exception: " + e.toString(), "RecordAudioImpl.java",
                    "waitInThreadImpl", 298);
        }
    }

}
