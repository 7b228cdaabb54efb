/*
 * Keeps a process-wide count of the active audio recording configurations reported by
 * AudioManager. The count is read once when the object is first accessed and is then updated by a
 * recording callback. Below API level N it stays 0.
 */
package com.tencent.wemeet.sdk.base.media

import android.content.Context
import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.wemeet.sdk.base.app.BaseSDKContext

object Audios {

    private val audioManager = BaseSDKContext.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    /**
     * The starting value covers recordings that were already active before the callback existed.
     */
    var activeRecordingCount = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        audioManager.activeRecordingConfigurations.size
    } else {
        0
    }
        private set

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The callback runs on the main looper's handler, so updates to the count happen on
            // the main thread.
            audioManager.registerAudioRecordingCallback(object : AudioManager.AudioRecordingCallback() {
                override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {
                    // A null list counts as zero recordings.
                    activeRecordingCount = configs?.size?:0
                }
            }, Handler(Looper.getMainLooper()))
        }
    }
}
