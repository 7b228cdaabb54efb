/*
 * Runs a record-and-evaluate session on one shared instance. startEvaluation stores the video,
 * user and session ids, hooks RecordStateCallback into AudioRecorderFacade and starts recording.
 * Each audio chunk is amplified by 1.2 and uploaded with those ids, asking for evaluation version
 * 2. stopEvaluation stops recording and arms a 3-second timer. A version-2 result or an error sets
 * finished and removes the timer; if neither arrives, TimeoutTask reports onTimeout and cancels
 * the upload. When the recorder is released, the PCM recording is converted to mp3 and that path
 * is kept in audioPath.
 */
package app.evaluation;

import android.os.Handler;
import android.util.Log;

import com.qb.qtranslator.MyApplication;
import com.qq.taf.jce.JceStruct;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;

import app.record.AudioRecorder;
import app.record.AudioRecorderFacade;
import app.config.ErrorInfo;
import audiosend.AudioSendKeys;
import logging.Logger;
import media.ffmpeg.FFmpegHelper;
import speech.SpeechEvaluateCallback;
import drabevia.QB.AppAudioUploadRsp;
import drabevia.QB.AppSpeechEvaluateRsp;
import drabevia.QB.AppSpeechEvaluateRspV2;
import drabevia.QB.speechEvaluateLines;

public class SpeechEvaluator {
    private SpeechResultCallback recordCallback;
    private RecordStateCallback recorder;
    private String videoId;
    private String userId;
    private String sessionId;
    private String audioPath;
    private SpeechEvaluationListener listener = null;
    /**
     * Set true by the result and error callbacks and read by TimeoutTask, so a timer that still
     * fires after a reply does nothing.
     */
    private boolean finished = false;
    private TimeoutTask timeoutTask = new TimeoutTask();
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first calls
     * getInstance, and that thread must have one.
     */
    Handler handler = new Handler();

    private SpeechEvaluator() {
        recorder = new RecordStateCallback();
        recordCallback = new SpeechResultCallback();

    }

    public static SpeechEvaluator getInstance() {
        return InstanceHolder.instance;
    }

    public void setListener(SpeechEvaluationListener listener) {
        this.listener = listener;
    }

    /**
     * Overwrites the ids of any earlier session; the upload code reads these fields on every
     * chunk.
     */
    public void startEvaluation(String vid, String uid, String sid) {
        videoId = vid;
        userId = uid;
        sessionId = sid;
        finished = false;
        // Removes a timer left over from an earlier stopEvaluation so it cannot fire onTimeout
        // during this new session.
        handler.removeCallbacks(timeoutTask);
        // The result listener is attached before recording starts, so replies to the first
        // uploaded chunk already reach SpeechResultCallback.
        recorder.setResultListener(recordCallback);

        AudioRecorderFacade.getInstance().setCallback(recorder);
        AudioRecorderFacade.getInstance().startRecord();
    }

    public void stopEvaluation() {
        // Report a timeout if no evaluation result arrives within 3 seconds
        handler.postDelayed(timeoutTask, 3000);
        AudioRecorderFacade.getInstance().stopRecord();
    }

    private static class InstanceHolder {
        private static SpeechEvaluator instance = new SpeechEvaluator();
    }


    /**
     * Recorder hooks for one evaluation: it reports volume, amplifies and uploads each chunk, and
     * converts the finished recording to mp3.
     */
    private class RecordStateCallback extends AudioRecorder {

        @Override
        public void onRecordError(int errorCode) {
        }

        @Override
        public void onRecordStart() {
            Log.e("SpeechEvaluationManager", "onAudioRecordIniFail");
        }

        @Override
        public void onRecordEnd() {
            Log.e("SpeechEvaluationManager", "onAudioRecordIniSuccess");
        }

        /**
         * The mp3 sits beside the recording, named by getAudioDir() + "/" + getAudioName() +
         * ".mp3".
         */
        @Override
        public void onRelease(boolean isSuccess) {
            super.onRelease(isSuccess);
            Log.e("SpeechEvaluationManager", "onRecordStop ");
            String pcmPath = getPcmPath();
            String mp3Path = getAudioDir() + "/" + getAudioName() + ".mp3";


            // An existing mp3 at the target path is deleted before conversion, so an older
            // recording is not left in place.
            File file = new File(mp3Path);
            if (file.exists()) {
                file.delete();
            }

            FFmpegHelper fFmpegHelper = new FFmpegHelper(
                    new FFmpegHelper.FFmpegCallback() {
                        @Override
                        public void onSuccess(String result) {
                        }

                        @Override
                        public void onFailure() {
                        }
                    });
            // Both conversion callbacks are empty, so audioPath below is set to the target path
            // whatever the conversion reports.
            fFmpegHelper.convertPcmToMp3(pcmPath, mp3Path);
            SpeechEvaluator.this.audioPath = mp3Path;
        }

        /**
         * The recorder's intensity value is passed to the listener unchanged as the volume.
         */
        @Override
        public void onProgress(int intensity) {
            if (SpeechEvaluator.this.listener != null) {
                SpeechEvaluator.this.listener.onVolumeChanged(intensity);
            }

        }

        @Override
        public void onBeforeRecord() {
            super.onBeforeRecord();
            // Assigned after the base hook has run, so this value is the one in place when
            // recording begins.
            useHttpTransfer = false;
        }

        /**
         * Treats the buffer as little-endian 16-bit PCM. It amplifies the samples in place, so
         * both the base handling and the upload see the louder data.
         */
        @Override
        public void onAudioData(int channelNum, byte[] varByteData, int varDataSize) {

            // 音量放大
            short[] shorts;
            // Each sample is two bytes, so 640 bytes give 320 samples; an odd trailing byte is
            // left untouched.
            shorts = new short[varDataSize/2];
            ByteBuffer.wrap(varByteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(shorts);

            amplify(shorts, 0, shorts.length);
            // Writing the amplified samples back into the same byte array is what makes the change
            // reach super.onAudioData and the upload.
            ByteBuffer.wrap(varByteData).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(shorts);



            super.onAudioData(channelNum, varByteData, varDataSize);

            String sid = SpeechEvaluator.getInstance().sessionId;
            String vid = SpeechEvaluator.getInstance().videoId;
            String uid = SpeechEvaluator.getInstance().userId;

            HashMap<String, String> data = new HashMap<>();
            // The version key marks this upload for version-2 evaluation, and its reply comes back
            // through onEvaluateV2Result.
            data.put(AudioSendKeys.EVALUATE_VERSION_KEY, AudioSendKeys.EVALUATE_V2_VALUE);
            super.sendUploadOrEvaluateHttp(vid, uid, 3, sid, channelNum, varByteData, varDataSize, data);
        }

        // Scales 16-bit samples by 1.2, clamped to the short range
        void amplify(short[] data, int from, int to) {
            int max_amplification_factor = 32768;
            double factor = 1.2;
            for (int i = 0; i < to; i++) {
                // The product is cast to int, which truncates toward zero. For example 1000
                // becomes 1200, 101 becomes 121 (from 121.2), and 30000 becomes 36000, which the
                // check below cuts to 32767. Likewise -30000 becomes -36000, cut to -32768.
                int smp = (int) (data[from + i] * factor);

                if (smp < (-max_amplification_factor)) {
                    smp = (-max_amplification_factor);
                } else if (smp > (max_amplification_factor - 1)) {
                    smp = (max_amplification_factor - 1);
                }
                data[from + i] = (short) smp;
            }
        }

    }

    /**
     * Runs on the handler 3 seconds after stopEvaluation unless a reply removes it first.
     */
    private class TimeoutTask implements Runnable {

        @Override
        public void run() {
            if (listener != null) {
                if (!finished) {
                    listener.onTimeout();
                    // The upload is cancelled only when a listener exists and no reply has
                    // arrived. With a null listener the timer does nothing.
                    recorder.cancelUpload();
                }
            }
        }
    }

    private class SpeechResultCallback implements SpeechEvaluateCallback {


        @Override
        public void onUploadResult(AppAudioUploadRsp response) {
            Logger.trace("onSpeechUploadResponseMsg", "SpeechEvaluationManager.java", "onSpeechUploadResponseMsg", 201);
        }

        @Override
        public void onEvaluateResult(AppSpeechEvaluateRsp response) {
            float score = response.getScore();

        }

        /**
         * A stars value of 0 is reported as an error with code -1 and a fixed message; any other
         * value is delivered as a result.
         */
        @Override
        public void onEvaluateV2Result(AppSpeechEvaluateRspV2 rsp) {
            AppSpeechEvaluateRspV2 response = rsp;
            float score = response.getScore();
            int stars = response.getStars();
            String url = response.getAudioUrl();
            String sid = response.getSessionUuid();
            ArrayList<speechEvaluateLines> lines = response.getLines();
            Log.e("SpeechEvaluationManager", "onSpeechEvaluateRsp score = " + score + " stars = " + stars + " url = " + url + " sessionID = " + sid);
            if (listener != null) {
                if (stars == 0) {
                    listener.onError(-1, "服务器异常");
                } else {
                    listener.onEvaluationResult(score, stars, lines, url);
                }
            }
            // finished is set and the timer removed even when no listener is set, so a late
            // timeout never follows a reply.
            finished = true;
            handler.removeCallbacks(timeoutTask);
            if (stars >= 4) {
                if (MyApplication.isDebugMode) {
                }
            }
        }

        /**
         * Passes the error's code and message to the listener and, like a result, ends the session
         * by setting finished and removing the timer.
         */
        @Override
        public void onError(ErrorInfo errorInfo) {
            int code = errorInfo.errorCode;
            String msg = errorInfo.errorMsg;
            if (listener != null) {
                listener.onError(code, msg);
            }
            finished = true;
            handler.removeCallbacks(timeoutTask);

        }
    }
}
