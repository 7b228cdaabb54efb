/*
 * Receives recording callbacks, saves the raw PCM of each recording to its own file under the
 * cache's genDu folder, and sends the audio for recognition or evaluation over a websocket, as
 * HTTP fragments, or as one whole-file request. onBeforeRecord must run first: it picks
 * useHttpTransfer and opens the PCM file named by a fresh random id, which getPcmPath and all
 * senders rely on. The packet senders treat packet index 0 as the start of a stream, creating and
 * starting a new client, and append later packets to that client. onRelease stops whichever
 * clients exist and closes the PCM file. Result and upload listeners are held weakly.
 */
package app.record;

import android.media.AudioFormat;
import android.os.Bundle;

import app.config.RequestData;
import audiosend.AudioSendByFragmentHttp;
import audiosend.AudioSendByWebsocket;
import audiosend.AudioSendByWup;
import audiosend.AudioSendKeys;
import com.qb.qtranslator.qutil.AsyncSocketUtil;
import com.qb.qtranslator.qutil.EventReporter;
import com.qb.qtranslator.qutil.FileUtil;
import com.qb.qtranslator.qutil.IdUtils;
import com.qb.qtranslator.qutil.NetworkUtil2;
import speech.SpeechEvaluateCallback;
import speech.AudioRecognizeCallback;
import logging.Logger;
import translate2.MainLogicStatusManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class AudioRecorder implements RecordListener {

    //default use sokcet
    protected boolean useHttpTransfer = false;
    /**
     * Random id of the current recording; names the .pcm file and is passed to the clients and the
     * whole-file request as the audio name.
     */
    private String audioFileName = "";
    /**
     * Open only from onBeforeRecord until onRelease; stays null if the file could not be created,
     * and then onAudioData drops all data.
     */
    private FileOutputStream pcmStream = null;

    /**
     * Weak reference, so this recorder does not keep the callback alive; senders that need it
     * check get() first.
     */
    private WeakReference<SpeechEvaluateCallback> resultListener = null;
    /**
     * Created anew on each packet 0 in a websocket sender and reused for the later packets of that
     * stream.
     */
    private AudioSendByWebsocket websocketClient = null;
    private WeakReference<AudioRecognizeCallback> uploadListener = null;
    private AudioSendByFragmentHttp httpClient = null;

    /**
     * The start, progress, end and error callbacks do nothing; only the before-record, data and
     * release callbacks act.
     */
    @Override
    public void onRecordStart() {
    }

    @Override
    public void onProgress(int time) {
    }

    @Override
    public void onRecordEnd() {
    }

    @Override
    public void onRecordError(int errorCode) {
    }

    @Override
    public void onRelease(boolean hintInterrupt) {

        // Both clients are stopped if present, but their references are kept.
        if (this.websocketClient != null) {
            this.websocketClient.onRecordStop();
        }
        if (this.httpClient != null) {
            this.httpClient.onRecordStop();
        }

        // After closing, the field is set to null so later onAudioData calls return early; if
        // closing throws, the field stays set.
        if (this.pcmStream != null) {
            try {
                this.pcmStream.close();
                this.pcmStream.close();
                this.pcmStream = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBeforeRecord() {
        // The choice is made in order: default to websocket, switch to HTTP when NetworkUtil2
        // prefers HTTP and the socket is not connected (and report that event), then let
        // RequestData.getSendType override it, 2 forcing websocket and 1 forcing HTTP, any other
        // value keeping the network-based choice.
        useHttpTransfer = false;
        if (NetworkUtil2.isHttpPreferred() && !AsyncSocketUtil.getInstance().isConnected()) {
            useHttpTransfer = true;
            EventReporter.getInstance().trackSimpleEvent(EventReporter.sendAudioNetworkWebsocketUnuse);
        }

        if (RequestData.getSendType() == 2) {
            useHttpTransfer = false;
        } else if (RequestData.getSendType() == 1) {
            useHttpTransfer = true;
        }

        Logger.log("onBeforeRecord isUseHttpTransfer is  " + useHttpTransfer, "RecordAudioClGendu.java", "onBeforeRecord", 101);

        // A new id for every recording, so each recording writes to its own file.
        audioFileName = IdUtils.randomUuid();
        this.pcmStream = null;
        try {
            if (!FileUtil.hasPath(this.getAudioDir())) {
                FileUtil.createFolder(this.getAudioDir());
            }
            File file = new File(this.getAudioDir(), this.audioFileName + ".pcm");
            // A leftover file with the same name is deleted before the stream is opened.
            if (file.exists()) {
                file.delete();
            }
            this.pcmStream = new FileOutputStream(file);
        } catch (Exception e) {
            // The failure is only logged; pcmStream stays null and the recording continues without
            // a file.
            Logger.log("create audio file has exception " + e.toString(), "RecordAudioClGendu.java", "onBeforeRecord", 121);
        }
    }

    @Override
    public void onAudioData(int length, byte[] buff, int channel) {
        // Data arriving before onBeforeRecord, after onRelease or after a failed file creation is
        // dropped.
        if (this.pcmStream == null) {
            return;
        }
        /**
         * 更新保存 .pcm文件
         */
        AudioCodec.writeBytes(this.pcmStream, buff);
    }

    /**
     * Builds cacheDir + "/genDu" and creates the folder on every call if it is missing.
     */
    public String getAudioDir() {
        StringBuilder sb = new StringBuilder();
        String cacheDir = MainLogicStatusManager.getInstance().getCacheDirPath();
        sb.append(cacheDir);
        sb.append("/genDu");
        if (!FileUtil.isPathExist(sb.toString())) {
            FileUtil.createFolder(sb.toString());
        }

        return sb.toString();
    }

    /**
     * Returns "" rather than null when the file does not exist, so callers must test for an empty
     * string.
     */
    public String getPcmPath() {
        StringBuilder sb = new StringBuilder();
        sb.append(this.getAudioDir());
        sb.append("/");
        sb.append(this.audioFileName);
        sb.append(".pcm");
        String pcmPath = sb.toString();
        return !FileUtil.isPathExist(pcmPath) ? "" : pcmPath;
    }

    public String getAudioName() {
        return this.audioFileName;
    }

    /**
     * Only the HTTP client reports evaluate stats; a websocket client is not touched.
     */
    public void cancelUpload() {
        if (this.httpClient != null) {
            this.httpClient.reportEvaluateStats();
        }
    }

    /**
     * used to send evaluate request
     */
    public void sendEvaluateRequest(String text, String category, int toDoWhat, String audioSource) {
        // Always adds the version-2 evaluate key before taking the whole-file HTTP path.
        HashMap<String, String> params = new HashMap<>();
        params.put(AudioSendKeys.EVALUATE_VERSION_KEY, AudioSendKeys.EVALUATE_V2_VALUE);
        sendEvaluateRequestHttp(text, category, toDoWhat, audioSource, params);
    }

    /**
     * Returns silently when no live result listener is set or websocket mode was chosen. Otherwise
     * it reads the whole PCM file into memory and passes the raw bytes, not Speex-encoded, to
     * AudioSendByWup together with the listener.
     */
    public void sendEvaluateRequestHttp(String text, String category, int toDoWhat, String audioSource, HashMap<String, String> params) {
        if (this.resultListener == null || this.resultListener.get() == null) {
            return;
        }

        if (!this.useHttpTransfer) {
            return;
        }

        Logger.log("sendAudioEvaluateRequestWupImpl, the  toDoWhat is : " + toDoWhat, "RecordAudioClGendu.java", "sendAudioEvaluateRequestWupImplV2", 313);
        String pcmPath = this.getPcmPath();
        // A bad path is only logged; if the file then cannot be opened, the catch below returns
        // without sending.
        if (pcmPath == null || pcmPath.isEmpty() || !FileUtil.isPathExist(pcmPath)) {
            Logger.log("onRecordStop, error! the pcm path is error ", "RecordAudioClGendu.java", "sendAudioEvaluateRequestWupImplV2", 318);
        }

        File audioFile = new File(pcmPath);
        byte[] data;
        try {
            InputStream inputStream = new FileInputStream(audioFile);
            // The buffer is sized to the file length cast to int.
            data = new byte[(int) audioFile.length()];
            inputStream.read(data);
            inputStream.close();
        } catch (Exception e) {
            return;
        }

        AudioSendByWup.getInstance().sendAudio(this.getAudioName(), text, data, category, false, toDoWhat, this.resultListener.get(), audioSource, params);
    }

    /**
     * Websocket mode only. Every packet is Speex-encoded first; packet 0 starts a new client
     * registered with the upload listener and action 4, later packets are appended, and packets
     * arriving before any packet 0 are dropped because there is no client yet.
     */
    public void sendRecognizeRequestWebsocket(int packetIndex, byte[] data, int dataLength) {
        if (this.useHttpTransfer) {
            return;
        }

        Logger.log("sendAudioRecognizeRequestWebsocketImpl ", "RecordAudioClGendu.java", "sendAudioRecognizeRequestWebsocketImpl", 172);
        byte[] encodeAudioData = AudioCodec.encode(data, dataLength);

        if (packetIndex == 0) {
            int sampleRate = AudioConfig.sampleRate;
            // Mono maps to one channel, stereo to two, and anything else to one.
            int channelCount = AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : (AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            // Bytes per second of 16-bit audio: at 16000 Hz mono, 16000 * 16 * 1 / 8 = 32000; the
            // product is computed in int before being widened to long.
            long bytesPerSecs = (sampleRate * 16 * channelCount) / 8;

            this.websocketClient = new AudioSendByWebsocket();
            this.websocketClient.setListeners(this.uploadListener, null, null, null);

            Bundle extras = new Bundle();
            extras.putInt(AudioSendKeys.ACTION_KEY, 4);
            this.websocketClient.start5(encodeAudioData, encodeAudioData.length, 0, 36, sampleRate, channelCount, bytesPerSecs, 16779154, this.audioFileName, extras);
        } else {

            if (this.websocketClient == null) {
                return;
            }

            this.websocketClient.addAudio(encodeAudioData, encodeAudioData.length);
        }
    }

    /**
     * Unlike the websocket senders, this does not check useHttpTransfer, so the caller decides the
     * transport. Packet 0 starts a new HTTP fragment client with the result listener and an extras
     * bundle of action, text, category and source; later packets are appended to that client.
     */
    public void sendUploadOrEvaluateHttp(String text, String category, int toDoWhat, String audioSource, int packetIndex, byte[] data, int dataLength, HashMap<String, String> params) {
        Logger.log("sendAudioUploadOrEvaluateRequestHttpFragmentImplV2, the toDoWhat is: " + toDoWhat, "RecordAudioClGendu.java", "sendAudioUploadOrEvaluateRequestHttpFragmentImplV2", 346);
        byte[] encodeAudioData = AudioCodec.encode(data, dataLength);

        if (packetIndex == 0) {
            int sampleRate = AudioConfig.sampleRate;
            int channelCount = AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : (AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            long bytesPerSecs = (sampleRate * 16 * channelCount) / 8;

            this.httpClient = new AudioSendByFragmentHttp();
            this.httpClient.setListeners(null, null, null, this.resultListener);

            Bundle extras = new Bundle();
            extras.putInt(AudioSendKeys.ACTION_KEY, toDoWhat);
            extras.putString(AudioSendKeys.TEXT_KEY, text);
            extras.putString(AudioSendKeys.TEXT_TYPE_KEY, category);
            extras.putString(AudioSendKeys.SOURCE_KEY, audioSource);

            if (params != null) {
                // If params lacks the version key, null is stored under it.
                extras.putString(AudioSendKeys.EVALUATE_VERSION_KEY, params.get(AudioSendKeys.EVALUATE_VERSION_KEY));
            }

            this.httpClient.start4(encodeAudioData, encodeAudioData.length, 0, 36, sampleRate, channelCount, bytesPerSecs, 16779154, this.audioFileName, extras);
        } else {

            if (this.httpClient == null) {
                return;
            }

            this.httpClient.addAudio(encodeAudioData, encodeAudioData.length);
        }
    }

    /**
     * Adds the version-2 evaluate key and delegates.
     */
    public void sendUploadOrEvaluateWebsocket(String text, String category, int toDoWhat, String audioSource, int packetIndex, byte[] data, int dataLength) {
        HashMap<String, String> params = new HashMap<>();
        params.put(AudioSendKeys.EVALUATE_VERSION_KEY, AudioSendKeys.EVALUATE_V2_VALUE);
        sendUploadOrEvaluateWebsocketWithParams(text, category, toDoWhat, audioSource, packetIndex, data, dataLength, params);
    }

    /**
     * HTTP mode makes this return at once. Packet 0 registers the result listener in the fourth
     * listener slot, where the recognize path puts the upload listener in the first, and carries
     * the request text and category in its extras.
     */
    public void sendUploadOrEvaluateWebsocketWithParams(String text, String category, int toDoWhat, String audioSource, int packetIndex, byte[] data, int dataLength, HashMap<String, String> params) {
        if (this.useHttpTransfer) {
            return;
        }

        Logger.log("sendAudioUploadOrEvaluateRequestWebsocketImpl, the toDoWhat is: " + toDoWhat, "RecordAudioClGendu.java", "sendAudioUploadOrEvaluateRequestWebsocketImplV2", 216);
        byte[] encodeAudioData = AudioCodec.encode(data, dataLength);

        if (packetIndex == 0) {
            int sampleRate = AudioConfig.sampleRate;
            int channelCount = AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_MONO ? 1 : (AudioConfig.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1);
            long bytesPerSecs = (sampleRate * 16 * channelCount) / 8;

            this.websocketClient = new AudioSendByWebsocket();
            this.websocketClient.setListeners(null, null, null, this.resultListener);

            Bundle extras = new Bundle();
            extras.putInt(AudioSendKeys.ACTION_KEY, toDoWhat);
            extras.putString(AudioSendKeys.TEXT_KEY, text);
            extras.putString(AudioSendKeys.TEXT_TYPE_KEY, category);
            extras.putString(AudioSendKeys.SOURCE_KEY, audioSource);

            if (params != null) {
                extras.putString(AudioSendKeys.EVALUATE_VERSION_KEY, params.get(AudioSendKeys.EVALUATE_VERSION_KEY));
            }

            this.websocketClient.start5(encodeAudioData, encodeAudioData.length, 0, 36, sampleRate, channelCount, bytesPerSecs, 16779154, this.audioFileName, extras);
        } else {

            if (this.websocketClient == null) {
                return;
            }

            this.websocketClient.addAudio(encodeAudioData, encodeAudioData.length);
        }
    }

    /**
     * A null listener is ignored, so the previously set listener stays in place.
     */
    public void setResultListener(SpeechEvaluateCallback listener) {
        if (listener == null) {
            return;
        }
        this.resultListener = new WeakReference<>(listener);
    }

    /**
     * A null listener is ignored, keeping the previous one.
     */
    public void setUploadListener(AudioRecognizeCallback listener) {
        if (listener == null) {
            return;
        }
        this.uploadListener = new WeakReference<>(listener);
    }
}
