/*
 * Static recording settings: the parameters handed to the voice-activity detector at its
 * initialization, and the microphone source, 16 kHz mono 16-bit PCM format and frame size used to
 * size and build the AudioRecord.
 */
package app.record;

import android.media.AudioFormat;
import android.media.MediaRecorder;

public class AudioConfig {
    // VAD 配置参数
    protected static int vadSampleRate = 16000;
    protected static int vadFrontTimeout = 700;
    protected static float vadSensitivity = 2.5f;
    protected static int vadBackTimeout = 200;
    protected static int vadEndTimeout = 150;

    //录音属性
    //音频采集源,设备主要的麦克风。
    public static int audioSource = MediaRecorder.AudioSource.MIC;
    /*录音的采样频率[采样率]*/
    public static int sampleRate = 16000;
    /*录音的声道，单声道 MONO*/
    public static int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    /* 录音的编码格式 */
    public static int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    // bufferSize 向上取整的单位
    public static int frameSize = 640;

    /**
     * Computed once when the class loads, so the default 640 gives 320; reassigning frameSize
     * later does not change it.
     */
    public static int halfFrameSize = frameSize / 2;
}
