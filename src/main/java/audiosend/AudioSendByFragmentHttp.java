/*
 * Queues recorded audio and streams it to an HTTP evaluation service in batches from a background
 * thread. start4 resets the session and launches a thread that runs runLoop, addAudio appends
 * chunks while recording, and onRecordStop sets a volatile flag. On each pass after an idle gap,
 * sendNextChunk drains pending chunks through collectPendingAudio and posts them with
 * sendEvaluateRequest. The first request is kind 1, middle ones kind 2 and the closing one kind 4.
 * Replies arrive on the HTTP callback and reach the weakly held SpeechEvaluateCallback, while the
 * start and stop times feed the statistics reports.
 */
package audiosend;

import android.os.Bundle;

import com.qb.qtranslator.qutil.EmptyUtil;
import com.qb.qtranslator.qutil.HttpUtil;
import com.qb.qtranslator.qutil.IdUtils;

import translate.TranslateCallback;
import tts.TtsCallback;

import logging.Logger;
import translate2.MainLogicStatusManager;
import app.ui.TimeRecorder;
import app.config.ErrorInfo;
import app.config.RequestData;
import errors.ExceptionType;
import app.stats.EventReporter;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Vector;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import jce.JceDecoder;

import drabevia.QB.AppSpeechEvaluateReqV2;
import drabevia.QB.AppSpeechEvaluateRspV2;

import speech.SpeechEvaluateCallback;
import speech.AudioRecognizeCallback;

public class AudioSendByFragmentHttp
{
    // 网络空闲时间（毫秒）
    private static long idleTimeoutMs = 200;

    /**
     * One queued piece of audio; when sending, only data and length are read, and the other fields
     * are filled only by start4.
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
     * Audio queued for the session in arrival order; entries before chunkIndex have already been
     * sent.
     */
    private Vector<AudioChunk> chunks = new Vector<AudioChunk>();
    /**
     * The chunk last queued, cleared once it is sent, so a closing request never sends audio
     * again.
     */
    private AudioChunk lastChunk;
    /**
     * Upper bound on chunks merged into one request while recording is still running.
     */
    private int chunkBatchSize = 15;
    private Object lock = new Object();
    private boolean sending = false; // 是否在发送
    private volatile boolean recordStopped = false;  // 是否已经调用了stop
    /**
     * Time of the last request that carried audio; runLoop measures the idle gap from it.
     */
    private long lastSendTime = 0;
    /**
     * Set to the wall-clock time in start4 and paired with recordStopTime to give the recording
     * length in seconds.
     */
    private long startTime = 0;
    private long recordStopTime = 0;
    private int networkType = -1;
    private String sessionUuid = "";
    /**
     * Sequence number for the next request; while it is 0, the next data request is sent as kind
     * 1.
     */
    private int seq = 0;
    /**
     * Index of the first chunk not yet sent; only collectPendingAudio advances it.
     */
    private int chunkIndex = 0;
    private int mode = 0;

    /**
     * Weak references, so a callback no longer held elsewhere may be collected; in this class only
     * evalListener is passed on to requests.
     */
    private WeakReference<AudioRecognizeCallback> recordListener = null;
    private WeakReference<TranslateCallback> fragmentListener = null;
    private WeakReference<TtsCallback> translateListener = null;
    private WeakReference<SpeechEvaluateCallback> evalListener = null;
    /**
     * Bundle stored by start4 that sendNextChunk reads action, text and language from; it must be
     * set before the send thread runs.
     */
    private Bundle extras = null;

    /**
     * Concatenates the next run of unsent chunks into one array and moves chunkIndex past them, or
     * returns null when every queued chunk has been sent. Example: with 20 chunks queued,
     * chunkIndex 0 and no stop, the first call returns chunks 0 to 14 and leaves chunkIndex at 15,
     * and a later call returns 15 to 19. After stop, all remaining chunks go into one array.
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
            // The first pass sizes the output array and the second copies into it, so both must
            // see the same chunks; this holds because the only caller, sendNextChunk, is
            // synchronized like addAudio.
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
                    // Clearing lastChunk here marks the final chunk as sent, so sendNextChunk
                    // later closes with an empty array rather than this chunk's data.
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
     * Ends the session: clearing sending stops runLoop, and the queue is emptied. seq is left as
     * it is; start4 resets it.
     */
    private void resetControl()
    {
        Logger.log("resetControl", "AudioSendByFragmentHttp.java", "resetControl", 173);
        recordStopped = false;
        sending = false;
        chunkIndex = 0;
        chunks.clear();
    }

    /**
     * Runs one send pass under the object lock, so addAudio cannot change the queue midway. The
     * first data request is kind 1, later ones kind 2, and kind 4 closes the session after stop;
     * seq increases after every request. Example: if stop arrives before the first pass, that pass
     * sends everything as kind 1. The next pass then finds nothing pending and lastChunk cleared,
     * so it closes with an empty kind 4 request.
     */
    private synchronized void sendNextChunk()
    {
        byte[] reqDataSend = collectPendingAudio();

        // Read after collecting, so size <= chunkIndex below means every queued chunk has now been
        // sent.
        int size = chunks.size();

        // Bundle lookups of missing keys give 0 or null, and those values are sent as they are.
        int action = extras.getInt(AudioSendKeys.ACTION_KEY);
        String text = extras.getString(AudioSendKeys.TEXT_KEY);
        String lang = extras.getString(AudioSendKeys.TEXT_TYPE_KEY);

        // With nothing pending, a request is sent only after stop. It carries the last chunk's
        // data if that was never sent, else an empty array. Before stop the pass sends nothing.
        if (reqDataSend == null)
        {
            if (recordStopped && lastChunk != null)
            {
                sendEvaluateRequest(sessionUuid, text, 4, seq, lastChunk.data, lang, true, action, evalListener);
                seq++;
                Logger.log("last audio data", "AudioSendByFragmentHttp.java", "transferAudioData", 308);
                // resetControl clears sending, so runLoop exits after this pass.
                resetControl();
            }
            else
            {
                if (recordStopped && lastChunk == null)
                {
                    sendEvaluateRequest(sessionUuid, text, 4, seq, new byte[0], lang, true, action, evalListener);
                    seq++;
                    Logger.log("last audio data", "AudioSendByFragmentHttp.java", "transferAudioData", 308);
                    resetControl();
                }
            }
        }
        else
        {
            // Only passes that send audio restart the idle timer; an empty pass before stop leaves
            // it, so runLoop calls again on its next iteration.
            lastSendTime = System.currentTimeMillis();
            if (seq == 0)
            {
                sendEvaluateRequest(sessionUuid, text, 1, seq, reqDataSend, lang, true, action, evalListener);
                seq++;
            }
            else if (recordStopped && size <= chunkIndex)
            {
                sendEvaluateRequest(sessionUuid, text, 4, seq, reqDataSend, lang, true, action, evalListener);
                seq++;
                resetControl();
                Logger.log("last audio data", "AudioSendByFragmentHttp.java", "transferAudioData", 368);
            }
            else
            {
                sendEvaluateRequest(sessionUuid, text, 2, seq, reqDataSend, lang, true, action, evalListener);
                seq++;
            }
        }
    }

    /**
     * Polls without sleeping while sending is true and calls sendNextChunk whenever more than
     * idleTimeoutMs has passed since the last audio request. The loop ends only after a closing
     * request has run resetControl. The timer then starts and resetControl runs again, which also
     * drops any audio added in the meantime.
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
        Logger.log("already quit loopsend", "AudioSendByFragmentHttp.java", "loopSend", 164);
        resetControl();
        EmptyUtil.ignore("http fragment loopSend end : =======================");
    }

    /**
     * 投递音频数据。
     */
    public synchronized boolean addAudio(final byte[] buff, final int length)
    {
        // Rejects an empty buffer or a length other than buff.length and returns false. For
        // example, a 640-byte buffer with length 640 is queued, but with length 320 it is not. The
        // clone keeps later writes to the caller's buffer out of the queue.
        if ((buff.length > 0) && (buff.length == length))
        {
            AudioChunk chunk = new AudioChunk();
            chunk.data = buff.clone();
            chunk.length = length;
            chunks.add(chunk);
            // lastChunk points at the newest chunk until collectPendingAudio sends it.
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
        Logger.log("on record stopped", "AudioSendByFragmentHttp.java", "onRecordStop", 397);

        // The stop time feeds the delay and duration figures reported with each result and by
        // reportEvaluateStats. The method is not synchronized; the send thread sees the volatile
        // flag on its next pass.
        recordStopTime = System.currentTimeMillis();
        recordStopped = true;
        return true;
    }

    /**
     * Reports the recording length in whole seconds, with score 0 and -999 for both error code and
     * delay. Example: a stop 4500 ms after start4 gives 4. If onRecordStop has not run since
     * start4, recordStopTime still holds its earlier value, which is 0 at first.
     */
    public void reportEvaluateStats()
    {
        long delayTime = recordStopTime - startTime;
        delayTime = delayTime / 1000;
        EventReporter.reportEvaluateEnd(sessionUuid, 0.0f, -999, -999, delayTime);
    }

    /**
     * 评测请求
     */
    public void sendEvaluateRequest(final String uuid, final String sourceText, final int requestKind, final int seq, final byte[] audio, String lang, boolean useV2, final int action, WeakReference<SpeechEvaluateCallback> listener)
    {
        // useV2 selects the second format value; sendNextChunk always passes true.
        int audioFormat = 146;
        if (useV2)
        {
            audioFormat = 16779154;
        }
        final WeakReference<SpeechEvaluateCallback> listenerTemp = listener;
        final String fun = RequestData.getWupServiceName();

        AppSpeechEvaluateReqV2 request = new AppSpeechEvaluateReqV2();
        request.text = sourceText;
        request.audioLength = audio.length;
        request.needUpload = 1;
        // requestKind is the request kind from sendNextChunk (1, 2 or 4), stored as a byte.
        request.posBits = (byte) requestKind;
        request.audioFormat = audioFormat;
        request.lang = lang;
        request.sessionUuid = uuid;
        request.seq = seq;
        // The audio is attached after this log line, so the logged request does not yet hold the
        // audio array.
        EmptyUtil.ignore("http fragment sendAudioUploadEvaluateRequest: " + request.toString());
        request.audio = audio;

        // buildRequest may return null, in which case nothing is sent and no callback runs.
        JceDecoder decoder = RequestData.buildRequest(fun, "speechEvaluateV2", request);
        if (decoder != null)
        {
            Logger.log("sendAudioEvaluateRequest", "AudioSendByFragmentHttp.java", "sendAudioUploadEvaluateRequest", 452);
            byte[] batch = decoder.encode();
            RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), batch);
            Request httpRequest = new Request.Builder()
                    .url(RequestData.getHostUrl())
                    .post(body)
                    .build();
            HttpUtil.sendRequest(httpRequest, new Callback()
            {
                @Override
                public void onFailure(Call call, IOException e)
                {
                    // Transport failures are only logged, and the listener is not told.
                    Logger.log("sendAudioEvaluateRequest onFailure", "AudioSendByFragmentHttp.java", "onFailure", 463);
                    EmptyUtil.ignore("http fragment onFailure: " + e.toString());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException
                {
                    if ((response != null) && (response.body() != null) && (response.isSuccessful()))
                    {
                        Logger.log("sendAudioEvaluateRequest onResponse", "AudioSendByFragmentHttp.java", "onResponse", 480);

                        // The whole body is read into memory before decoding.
                        byte[] result = response.body().source().readByteArray();
                        JceDecoder decoder = new JceDecoder();
                        decoder.setEncoding("UTF-8");
                        decoder.decode(result);
                        AppSpeechEvaluateRspV2 rsp = decoder.get("rsp", new AppSpeechEvaluateRspV2());
                        if (rsp != null)
                        {
                            // A reply with non-zero evaStatus is closed and dropped with no
                            // callback or report; only status 0 goes further.
                            if (rsp.getEvaStatus() != 0)
                            {
                                response.body().close();
                                return;
                            }
                            float score = rsp.getScore();
                            int errCode = rsp.getErrCode();
                            // delayTime is the milliseconds from stop to this reply, and actualTry
                            // is the recording length in whole seconds, so 4500 ms gives 4. Both
                            // read the fields at the moment the reply arrives.
                            long delayTime = System.currentTimeMillis() - recordStopTime;
                            long actualTry = recordStopTime - startTime;
                            actualTry = actualTry / 1000;
                            if (errCode != 0)
                            {
                                ErrorInfo errorInfo = new ErrorInfo();
                                errorInfo.errorType = ExceptionType.EXCEPTION_TYPE_AUDIO_EVALUATION_ERROR_CODE;
                                errorInfo.errorCode = rsp.getErrCode();
                                errorInfo.errorMsg = String.valueOf(rsp.getErrCode());
                                // The weak reference may already be cleared, so the callback is
                                // fetched and null-checked each time.
                                SpeechEvaluateCallback callback = (listenerTemp != null) ? listenerTemp.get() : null;
                                if (callback != null)
                                    callback.onError(errorInfo);

                                EventReporter.reportEvaluateEnd(sessionUuid, score, errCode, delayTime, actualTry);
                                EmptyUtil.ignore("http fragment onFailure: error code is " + errorInfo.errorMsg);
                                response.body().close();
                                return;
                            }
                            EmptyUtil.ignore("http fragment onResponse: " + rsp.toString());
                            Logger.log("the evaStatus is : " + rsp.getEvaStatus(), "AudioSendByFragmentHttp.java", "onResponse", 532);
                            if (rsp.getEvaStatus() == 0)
                            {
                                SpeechEvaluateCallback resultCallback = (listenerTemp != null) ? listenerTemp.get() : null;
                                if (resultCallback != null)
                                    resultCallback.onEvaluateV2Result(rsp);
                                response.body().close();
                                EventReporter.reportEvaluateEnd(sessionUuid, score, errCode, delayTime, actualTry);
                            }
                        }
                        else
                        {
                            EmptyUtil.ignore("http fragment onFailure: rsp is null");
                            response.body().close();
                        }
                    }
                    else
                    {
                        // An unsuccessful status or a missing body is only logged and the body
                        // closed; the listener hears nothing.
                        Logger.log("sendAudioEvaluateRequest onResponse error", "AudioSendByFragmentHttp.java", "onResponse", 476);
                        if ((response != null) && (response.body() != null))
                            response.body().close();
                    }
                }
            });
        }
    }

    /**
     * Replaces all four listeners at once; in this class only the fourth is passed on to requests.
     */
    public synchronized void setListeners(WeakReference<AudioRecognizeCallback> listener1, WeakReference<TranslateCallback> listener2, WeakReference<TtsCallback> listener3, WeakReference<SpeechEvaluateCallback> listener4)
    {
        recordListener = listener1;
        fragmentListener = listener2;
        translateListener = listener3;
        evalListener = listener4;
    }

    /**
     * Starts a session: it resets seq and the queue, so audio added before this call is dropped,
     * then queues buff as the first chunk. extras is stored and sending is set before the thread
     * starts, because runLoop reads both. lastSendTime is set to now, so the first send waits one
     * idle gap. The seq argument is kept on the chunk only, and requestKind goes to mode. Always
     * returns true.
     */
    public synchronized boolean start4(byte[] buff, int length, long startTime, long endTime, int flags, int seq, long duration, int requestKind, String uuid, Bundle extras)
    {
        EmptyUtil.ignore("http fragment start: =======================");
        this.startTime = System.currentTimeMillis();
        lastSendTime = System.currentTimeMillis();
        sending = true;
        networkType = IdUtils.nextId();

        sessionUuid = uuid;

        chunkIndex = 0;
        chunks.clear();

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

        Logger.log("start loopSend", "AudioSendByFragmentHttp.java", "start", 142);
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
