/*
 * Requests and releases transient audio focus for music playback through the application's
 * AudioManager, reporting success only when the result equals AUDIOFOCUS_REQUEST_GRANTED.
 */
package com.qb.qtranslator.qutil;

import android.content.Context;
import android.media.AudioManager;

import com.qb.qtranslator.MyApplication;

public class AudioFocusUtils {

    public static boolean abandonFocus() {
        Context context = MyApplication.getInstance();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int isSuccess = audioManager.abandonAudioFocus(null);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == isSuccess;
    }


    /**
     * 请求AudioFocus 请求成功后即可开始播放，失败就需要提示用户无法使用
     *
     * @return true：可以播放，否则不能
     */
    public static boolean requestFocus() {
        Context context = MyApplication.getInstance();
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // A null listener means no focus-change callbacks arrive, so losing focus to another app
        // is not reported here; any result other than granted, including a failure, yields false.
        int isSuccess = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == isSuccess;
    }
}
