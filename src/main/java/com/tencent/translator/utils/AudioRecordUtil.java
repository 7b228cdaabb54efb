/*
 * Reports whether the app can record audio, first by checking the RECORD_AUDIO permission and then
 * by making a trial recording on the microphone. Also measures the loudness of a buffer of 16-bit
 * little-endian PCM samples.
 */
package com.tencent.translator.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import androidx.core.content.ContextCompat;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioRecordUtil {
    private static final String TAG = "AudioRecordUtil";

    /**
     * Opens the mic at 22050 Hz, mono, 16-bit, with the minimum buffer and starts it; a recorder
     * left in the stopped state means false. It then repeats the open and start once and ignores
     * that state. Any exception gives false, and finally releases the current recorder on every
     * path, including the early return.
     */
    private static boolean canRecorderUse() {
        //录音采样频率
        final int SYS_SAMPLE_RATE_HZ = 22050;
        AudioRecord recorder = null;
        try {
            int sampleRateInHz = SYS_SAMPLE_RATE_HZ;
            int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;
            int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateInHz, channelConfig, audioEncoding,
                    AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioEncoding));
            recorder.startRecording();

            if (recorder.getRecordingState() == AudioRecord.RECORDSTATE_STOPPED) {
                return false;
            }
            recorder.release();
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC,
                    sampleRateInHz, channelConfig, audioEncoding,
                    AudioRecord.getMinBufferSize(sampleRateInHz, channelConfig, audioEncoding));
            recorder.startRecording();
            recorder.getRecordingState();
        } catch (Exception e) {
            return false;
        } finally {
            if (recorder != null) {
                recorder.release();
            }
        }
        return true;
    }

    // RET_SUCC(0) 表示可以录音
    // RET_NO_RECORD_AUDIO_PERMISSION(-1) 表示 没有录音权限
    // RET_NO_AUDIO_PERMISSION(-2) 表示 麦克风权限被禁止
    public static int checkRecordPermission(Context context) {
        //如果没有录音权限
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            return -1;
        }
        // 检查麦克风权限
        if (!AudioRecordUtil.canRecorderUse()) {
            return -2;
        }
        return 0;
    }

    /**
     * Returns 20·log10 of the mean absolute sample value. For example, bytes for samples 100 and
     * -300 give sum 400, mean 200, result about 46.02. An odd last byte is ignored, an all-silent
     * buffer gives -Infinity, and an empty buffer gives NaN because 0.0/0 is used.
     */
    public static double getAudioDbValue(byte[] buf) {
        double sum = 0;
        int length = buf.length;
        short[] tmp2 = new short[buf.length / 2];
        ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(tmp2);
        for (short aTmp : tmp2) {
            sum += Math.abs(aTmp);
        }
        return 20 * Math.log10(sum / (length / 2));
    }

}
