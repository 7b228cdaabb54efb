/*
 * Queues recorded audio and streams it through a socket helper in batches from a background
 * thread, in the same session cycle as the HTTP fragment sender. start5 resets state and launches
 * runLoop, addAudio queues chunks and onRecordStop sets a volatile flag. Each pass of
 * sendNextChunk merges pending chunks and hands them to AsyncSocketUtil with the stored mode, a
 * kind of 1, 2 or 4, the sequence number, extras and all four listeners. Replies are handled by
 * that helper, not here.
 */
package audiosend;

import android.os.Bundle;

import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.IdUtils;

import translate.TranslateCallback;
import tts.TtsCallback;

import logging.Logger;
import translate2.MainLogicStatusManager;
import app.ui.TimeRecorder;

import java.lang.ref.WeakReference;
import java.util.Vector;

import speech.SpeechEvaluateCallback;
import speech.AudioRecognizeCallback;

/**
 * 音频发送网络层。
 */
public class AudioSendByWebsocket
{
    // 网络空闲时间（毫秒）
    private static long idleTimeoutMs = 200;

    /**
     * Queued audio piece; sends read only data and length.
     */
    private class AudioChunk
    {
        public long startTime, endTime;
        public int flags;
        public int seq;
        public long duration;
        public byte[] data;
        public int length;
        public boolean last = false;
    }

    /**
     * chunkIndex marks the first unsent chunk. lastChunk is cleared once sent, so the closing
     * payload never sends audio again.
     */
    private Vector<AudioChunk> chunks = new Vector<AudioChunk>();
    private AudioChunk lastChunk;
    /**
     * Maximum chunks merged into one message before stop.
     */
    private int chunkBatchSize = 15;
    private Object lock = new Object();
    private boolean sending = false; // 是否在发送
    private volatile boolean recordStopped = false;  // 是否已经调用了stop
    /**
     * Time of the last message that carried audio; runLoop measures the idle gap from it.
     */
    private long lastSendTime = 0;
    private int networkType = -1;
    private String sessionUuid = "";
    /**
     * Sequence number for the next message; while it is 0, the next data message is kind 1.
     */
    private int seq = 0;
    private int chunkIndex = 0;
    /**
     * requestKind from start5, passed as the mode of every message.
     */
    private int mode = 0;

    /**
     * Weak references handed to the socket helper with each message.
     */
    private WeakReference<AudioRecognizeCallback> recordListener = null;
    private WeakReference<TranslateCallback> fragmentListener = null;
    private WeakReference<TtsCallback> translateListener = null;
    private WeakReference<SpeechEvaluateCallback> evalListener = null;
    private Bundle extras = null;

    /**
     * Joins up to chunkBatchSize unsent chunks into one array, or all of them after stop, and
     * moves chunkIndex past them. Returns null when none are pending. For example, 7 pending
     * chunks before stop give one 7-chunk array.
     */
    private byte[] collectPendingAudio()
    {
        int cnt = chunks.size();
        if ((cnt > 0) && (chunkIndex <= (cnt - 1)))
        {
            int sendSize = (cnt - chunkIndex);
            // 没有stop时，每次最多发送chunkBatchSize个片段；stop后发送剩余的全部片段
            if (!recordStopped)
            {
                sendSize = sendSize >= chunkBatchSize ? chunkBatchSize : sendSize;
            }
            int totalSize = 0;
            for (int i = 0; i < sendSize; i++)
            {
                // 以防万一过界了
                if ((chunkIndex + i) >= cnt)
                {
                    break;
                }
                AudioChunk r = chunks.get(chunkIndex + i);
                if (r != null)
                {
                    totalSize += r.length;
                }
            }
            byte[] data = new byte[totalSize];
            int start = 0;
            for (int i = 0; i < sendSize; i++)
            {
                AudioChunk chunk = chunks.get(chunkIndex++);
                if (chunk != null)
                {
                    System.arraycopy(chunk.data, 0, data, start, chunk.length);
                    start += chunk.length;
                    if (chunk == lastChunk) lastChunk = null;
                }
            }
            return data;
        }
        else
        {
            return null;
        }
    }

    /**
     * Clears sending, which ends runLoop, and empties the queue; only start5 resets seq.
     */
    private void resetControl()
    {
        recordStopped = false;
        sending = false;
        chunkIndex = 0;
        chunks.clear();
    }

    /**
     * One send pass under the object lock, so addAudio waits until the queue has been read. The
     * first data message is kind 1 and later ones kind 2. Kind 4 closes the session after stop and
     * carries the final batch, the unsent last chunk or an empty array, then resets state.
     */
    private synchronized void sendNextChunk()
    {
        byte[] reqDataSend = collectPendingAudio();

        // Taken after collecting; size <= chunkIndex means nothing queued is left unsent.
        int size = chunks.size();
        if (reqDataSend == null)
        {
            if (recordStopped && lastChunk != null)
            {
                AsyncSocketUtil.getInstance().sendAudioDataByDoWhatType(lastChunk.data, mode, 4, sessionUuid, seq, false, extras, recordListener, fragmentListener, translateListener, evalListener);
                seq++;
                Logger.log("last audio data", "AudioSendByWebsocket.java", "transferAudioData", 256);
                resetControl();
            }
            else
            {
                if (recordStopped && lastChunk == null)
                {
                    AsyncSocketUtil.getInstance().sendAudioDataByDoWhatType(new byte[0], mode, 4, sessionUuid, seq, false, extras, recordListener, fragmentListener, translateListener, evalListener);
                    seq++;
                    Logger.log("last audio data", "AudioSendByWebsocket.java", "transferAudioData", 256);
                    resetControl();
                }
            }
        }
        else
        {
            // Only passes that carry audio restart the idle timer.
            lastSendTime = System.currentTimeMillis();
            if (seq == 0)
            {
                AsyncSocketUtil.getInstance().sendAudioDataByDoWhatType(reqDataSend, mode, 1, sessionUuid, seq, false, extras, recordListener, fragmentListener, translateListener, evalListener);
                seq++;
            }
            else if (recordStopped && size <= chunkIndex)
            {
                AsyncSocketUtil.getInstance().sendAudioDataByDoWhatType(reqDataSend, mode, 4, sessionUuid, seq, false, extras, recordListener, fragmentListener, translateListener, evalListener);
                seq++;
                resetControl();
                Logger.log("last audio data", "AudioSendByWebsocket.java", "transferAudioData", 296);
            }
            else
            {
                AsyncSocketUtil.getInstance().sendAudioDataByDoWhatType(reqDataSend, mode, 2, sessionUuid, seq, false, extras, recordListener, fragmentListener, translateListener, evalListener);
                seq++;
            }
        }
    }

    /**
     * Polls without sleeping while sending holds, calling sendNextChunk once more than
     * idleTimeoutMs has passed since the last audio message. After a closing message clears
     * sending, the timer starts and the queue is cleared again.
     */
    private void runLoop()
    {
        while (sending)
        {
            long idleTime = System.currentTimeMillis() - lastSendTime;
            if (idleTime > idleTimeoutMs)
            {
                sendNextChunk();
            }
        }
        TimeRecorder.getInstance().begin(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);
        TimeRecorder.getInstance().start(TimeRecorder.AUDIO_WEBSOCKET_SEND_KEY);
        Logger.log("already quit loopsend", "AudioSendByWebsocket.java", "loopSend", 141);
        resetControl();
    }

    /**
     * 投递音频数据。
     */
    public synchronized boolean addAudio(final byte[] buff, final int length)
    {
        // Empty buffers and lengths other than buff.length are refused with false; accepted data
        // is cloned, so the caller may reuse its buffer.
        if ((buff.length > 0) && (buff.length == length))
        {
            AudioChunk chunk = new AudioChunk();
            chunk.data = buff.clone();
            chunk.length = length;
            chunks.add(chunk);
            lastChunk = chunk;
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * 停止录音。
     */
    public boolean onRecordStop()
    {
        Logger.log("on record stopped", "AudioSendByWebsocket.java", "onRecordStop", 314);

        // A volatile write that the send thread sees on its next pass; from then on, each pass
        // sends all remaining chunks at once.
        recordStopped = true;
        return true;
    }

    /**
     * Replaces all four listeners; sendNextChunk passes them with every message.
     */
    public synchronized void setListeners(WeakReference<AudioRecognizeCallback> listener1, WeakReference<TranslateCallback> listener2, WeakReference<TtsCallback> listener3, WeakReference<SpeechEvaluateCallback> listener4)
    {
        recordListener = listener1;
        fragmentListener = listener2;
        translateListener = listener3;
        evalListener = listener4;
    }

    /**
     * Resets seq and the queue and stores extras and requestKind for every later send. Queues buff as the
     * first chunk and starts the send thread. Always returns true.
     */
    public synchronized boolean start5(byte[] buff, int length, long startTime, long endTime, int flags, int seq, long duration, int requestKind, String uuid, Bundle extras)
    {
        // Set to now, so the first message waits one idle gap of 200 ms.
        lastSendTime = System.currentTimeMillis();
        // Set before the thread starts, so runLoop does not exit on its first check.
        sending = true;
        networkType = IdUtils.nextId();

        sessionUuid = uuid;

        chunkIndex = 0;
        chunks.clear();

        // Stored before the thread starts, since every message sends it.
        this.extras = extras;

        MainLogicStatusManager.getInstance().setUuid(sessionUuid);

        this.seq = 0;
        this.mode = requestKind;

        AudioChunk chunk = new AudioChunk();
        chunk.data = buff.clone();
        chunk.length = length;
        chunk.startTime = startTime;
        chunk.endTime = endTime;
        chunk.flags = flags;
        chunk.seq = seq;
        chunk.duration = duration;
        chunk.last = true;
        chunks.add(chunk);

        Logger.log("start loopSend", "AudioSendByWebsocket.java", "start", 119);
        // 发送线程
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                runLoop();
            }
        }).start();

        return true;
    }
}
