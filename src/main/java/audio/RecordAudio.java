/*
 * Drives one recording at a time as a RecordListener. startRecord picks the mode and the file
 * name. The recorder then calls onBeforeRecord to open the files, onAudioData for each buffer,
 * onProgress for the level, and onRelease at the end, which completes the .wav and hands the
 * session on. The recording flag, taken under the instance lock, stops a second start from
 * overlapping. siMode and uuid are fixed at start and read by every later callback.
 */
package audio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;

import app.galsalor.GalsaLorManager;
import app.message.TaskMessageSender;
import app.record.AudioCodec;
import app.record.AudioConfig;
import app.record.AudioRecorder2;
import app.record.AudioRecorderFacade;
import app.record.RecordListener;
import com.qb.qtranslator.MyApplication;
import com.qb.qtranslator.qactivity.MainActivityUIMgr;
import com.qb.qtranslator.qactivity.SimulateneousInterpretationActivity;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.IdUtils;
import listener.ActionTypeListener;
import logging.Logger;
import stack.ActivityStack;
import status.ActionType;
import errors.ExceptionType;
import translate2.MainLogicStatusManager;

/**
 * The microphone of voice translation and simultaneous interpretation (SI). It follows
 * MainLogicStatusManager's action type: recording starts with ACTION_TYPE_RECORD_SPEAKING and
 * stops when the type leaves it. Each buffer is speex-encoded and streamed: a voice translation
 * through AudioTransfer2 (websocket), falling back to AudioTransfer (the saved .speexpcm, over
 * HTTP) when the socket is down; an SI session (MainLogicStatusManager suspended) through
 * SiAudioTransfer, pausing while the SI page is disconnected or reading aloud until
 * notifySiAudioThread. The sound is also kept as a .wav.
 */
public class RecordAudio implements ActionTypeListener, RecordListener {

    /** speex wideband, the format the recorder senders name */
    private static final int AUDIO_FORMAT = 16779154;
    /**
     * A standard PCM .wav header is 44 bytes; onBeforeRecord reserves it with zeros and
     * writeWavHeader fills it once the data size is known.
     */
    private static final int WAV_HEADER_SIZE = 44;

    private static RecordAudio instance = null;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean recording = false;
    private boolean siMode = false;
    private String uuid = "";
    private FileOutputStream speexStream = null;
    private RandomAccessFile wavFile = null;
    /**
     * Bytes of raw PCM written so far; it gives each buffer's time offset and the data size in the
     * .wav header.
     */
    private long pcmBytes = 0;
    /**
     * Created at the first buffer of a voice translation and cleared in onBeforeRecord, so each
     * recording opens its own stream.
     */
    private AudioTransfer2 transfer = null;
    private SiAudioTransfer siTransfer = null;

    /**
     * Registering here ties the singleton to every action-type change for as long as it exists.
     */
    private RecordAudio() {
        MainLogicStatusManager.getInstance().addListener(this);
    }

    public static synchronized RecordAudio getInstance() {
        if (instance == null) {
            instance = new RecordAudio();
        }
        return instance;
    }

    private static String folder(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Voice translation recordings: uuid.speexpcm and uuid.wav. */
    public static String getRecordDir() {
        return folder(MainLogicStatusManager.getInstance().getCacheDirPath() + "/record");
    }

    /** SI sessions: name.wav, name.txt and the folder name/ of read-aloud audio. */
    public static String getSiRecordDir() {
        return folder(MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/si");
    }

    /** SI sessions kept on external storage, where there is one. */
    public static String getSiRecordDirPrimary() {
        File dir = MyApplication.getInstance().getExternalFilesDir("si");
        if (dir == null) {
            return getSiRecordDir();
        }
        return folder(dir.getAbsolutePath());
    }

    /** The path of an SI file, in whichever SI folder holds it. */
    public static String findSiRecordFile(String fileName) {
        // A file present in the external folder wins; otherwise the internal path is returned
        // whether or not the file exists.
        File primary = new File(getSiRecordDirPrimary(), fileName);
        if (primary.exists()) {
            return primary.getAbsolutePath();
        }
        return new File(getSiRecordDir(), fileName).getAbsolutePath();
    }

    /** The folder of an SI session's read-aloud audio. */
    public static String getSiRecordFile(String audioName) {
        // Returns a folder named after the session under the internal SI folder;
        // GalsaLorManager.onTtsInfo writes the read-aloud .mp3 files there.
        return new File(getSiRecordDir(), audioName).getAbsolutePath();
    }

    /** Wakes the SI recording where it waits (disconnected, reading aloud) or lets it end. */
    public void notifySiAudioThread() {
        AudioRecorder2.getInstance().resume();
    }

    @Override
    public void onActionTypeChanged() {
        ActionType actionType = MainLogicStatusManager.getInstance().getActionType();
        // A repeated speaking state while recording is ignored by startRecord's guard; any other
        // state stops only a recording in progress.
        if (ActionType.ACTION_TYPE_RECORD_SPEAKING == actionType) {
            startRecord();
        } else if (recording) {
            AudioRecorderFacade.getInstance().stopRecord();
            // A paused SI recording is woken so the stop can take effect.
            notifySiAudioThread();
        }
    }

    private synchronized void startRecord() {
        if (recording) {
            return;
        }
        recording = true;
        // A suspended main logic marks an SI session, which reuses GalsaLorManager's audio name so
        // its .wav sits beside the session's .txt.
        siMode = MainLogicStatusManager.getInstance().isSuspended();
        uuid = siMode ? GalsaLorManager.getInstance().getAudioName() : IdUtils.randomUuid();
        AudioRecorderFacade.getInstance().setCallback(this);
        // On a failed start the flag is cleared, so a later speaking state can try again, and the
        // failure is reported as RECORD_INIT_FAIL.
        if (!AudioRecorderFacade.getInstance().startRecord()) {
            recording = false;
            MainLogicStatusManager.getInstance().setExceptionType(ExceptionType.EXCEPTION_TYPE_RECORD_INIT_FAIL);
        }
    }

    @Override
    public void onBeforeRecord() {
        pcmBytes = 0;
        transfer = null;
        siTransfer = null;
        try {
            String dir = siMode ? getSiRecordDir() : getRecordDir();
            // Only voice translation keeps the .speexpcm, which AudioTransfer sends over HTTP when
            // the socket is down.
            if (!siMode) {
                speexStream = new FileOutputStream(new File(dir, uuid + ".speexpcm"));
            }
            File wav = new File(dir, uuid + ".wav");
            // RandomAccessFile in rw mode does not truncate, so without the delete a longer older
            // file would leave stale bytes after the new data.
            wav.delete();
            wavFile = new RandomAccessFile(wav, "rw");
            // Zeros hold the header's place; closeFiles seeks back and overwrites them.
            wavFile.write(new byte[WAV_HEADER_SIZE]);
        } catch (Exception e) {
            Logger.log("create record file has exception " + e, "RecordAudio.java", "onBeforeRecord", 0);
        }
    }

    @Override
    public void onAudioData(int seq, byte[] buff, int length) {
        try {
            if (wavFile != null) {
                wavFile.write(buff, 0, length);
            }
        } catch (Exception e) {
            Logger.log("write wav has exception " + e, "RecordAudio.java", "onAudioData", 0);
        }
        // position of this buffer in the recording: 16 kHz mono 16-bit is 32 bytes a ms
        long time = pcmBytes / 32;
        // The time is taken before this buffer is counted, so it marks where the buffer starts:
        // after 6400 bytes the next buffer starts at 200 ms.
        pcmBytes += length;
        byte[] encoded = AudioCodec.encode(buff, length);

        if (!siMode) {
            AudioCodec.writeBytes(speexStream, encoded);
            if (transfer == null) {
                transfer = new AudioTransfer2();
                // The first buffer opens the websocket stream with offset 0, the sample rate, 16
                // bits, the start time and this recording's uuid; later buffers only append.
                transfer.start2(encoded, encoded.length, 0, time, AudioConfig.sampleRate, 16, System.currentTimeMillis(), AUDIO_FORMAT, uuid);
            } else {
                transfer.addAudioData(encoded, encoded.length);
            }
            return;
        }

        if (siTransfer == null) {
            siTransfer = new SiAudioTransfer();
            // setFormat takes the source and target language ids that each SI packet carries
            siTransfer.setFormat(MainLogicStatusManager.getInstance().getLeftLangType(),
                    MainLogicStatusManager.getInstance().getRightLangType());
            // Each SI packet carries its buffer's ms offset in the recording.
            siTransfer.start3(encoded, encoded.length, 0, time, AudioConfig.sampleRate, 16, System.currentTimeMillis(), AUDIO_FORMAT, time);
        } else {
            siTransfer.addAudioData(encoded, encoded.length, false, time);
        }

        Activity activity = ActivityStack.getInstance().getActivity(ActivityStack.SI_ACTIVITY);
        if (!(activity instanceof SimulateneousInterpretationActivity)) {
            return;
        }
        SimulateneousInterpretationActivity siActivity = (SimulateneousInterpretationActivity) activity;
        // When the socket is down but the page has not marked itself disconnected, the page is
        // sent sendExport and recording pauses.
        if (!siActivity.isDisconnected() && !AsyncSocketUtil.getInstance().isConnected()) {
            TaskMessageSender.getInstance().sendExport();
            AudioRecorder2.getInstance().pause();
        } else if (siActivity.isDisconnected() || siActivity.isInReciteTts()) {
            AudioRecorder2.getInstance().pause();
        }
    }

    @Override
    public void onProgress(int db) {
        // SI sends the level to the page; voice translation sends message 107, level in arg1, to
        // the main screen's handler when there is one.
        if (siMode) {
            TaskMessageSender.getInstance().sendProgress(db);
            return;
        }
        Handler handler = MainActivityUIMgr.getInstance().getUiHandler();
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.what = 107;
            msg.arg1 = db;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onRelease(boolean forbidden) {
        // Files are closed first, so the .wav header is complete before the session is handed on.
        closeFiles();
        // uuid is copied because the posted task runs later, when a new recording may already have
        // replaced it.
        final String sessionUuid = uuid;
        if (siMode) {
            if (siTransfer != null) {
                siTransfer.onRecordStop();
            }
        } else if (!forbidden && transfer != null) {
            transfer.onRecordStop();
            final boolean connected = AsyncSocketUtil.getInstance().isConnected();
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!MainLogicStatusManager.getInstance().isCanceled(sessionUuid)) {
                        MainLogicStatusManager.getInstance().setActionType(ActionType.ACTION_TYPE_RECORDED_TRANSLATING);
                        if (!connected) {
                            AudioTransfer.getInstance().startTransfer(true, sessionUuid,
                                    MainLogicStatusManager.getInstance().getLeftLangType(), TranslationCallback.getInstance());
                        }
                    }
                }
            });
        }
        // Cleared under the same lock as startRecord's check, so a new recording can begin only
        // after this release has closed its files.
        synchronized (this) {
            recording = false;
        }
        if (forbidden) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    MainLogicStatusManager.getInstance().setExceptionType(ExceptionType.EXCEPTION_TYPE_RECORD_AUDIO_FORBID);
                }
            });
        }
    }

    private void closeFiles() {
        try {
            if (speexStream != null) {
                speexStream.close();
            }
            if (wavFile != null) {
                // The data size is known only now, so the header is written before closing.
                writeWavHeader(wavFile, pcmBytes);
                wavFile.close();
            }
        } catch (Exception e) {
            Logger.log("close record file has exception " + e, "RecordAudio.java", "closeFiles", 0);
        }
        speexStream = null;
        wavFile = null;
    }

    private static void writeWavHeader(RandomAccessFile file, long dataSize) throws java.io.IOException {
        int sampleRate = AudioConfig.sampleRate;
        java.nio.ByteBuffer header = java.nio.ByteBuffer.allocate(WAV_HEADER_SIZE).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is the 36 header bytes after this field plus the data: 32000 bytes of PCM
        // give 32036.
        header.put("RIFF".getBytes()).putInt((int) (36 + dataSize)).put("WAVE".getBytes());
        header.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1);
        // Mono 16-bit: byte rate is sampleRate times 2 and block align is 2; at 16000 Hz that is
        // 32000 bytes a second, the 32 bytes a ms onAudioData uses.
        header.putInt(sampleRate).putInt(sampleRate * 2).putShort((short) 2).putShort((short) 16);
        header.put("data".getBytes()).putInt((int) dataSize);
        // Seeking to 0 overwrites the zero placeholder from onBeforeRecord and leaves the data
        // untouched.
        file.seek(0);
        file.write(header.array());
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onRecordEnd() {
    }

    @Override
    public void onRecordError(int errorCode) {
    }
}
