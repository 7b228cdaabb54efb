package com.tencent.tddiag.protocol

/**
 * Told about one upload on the main thread: started, progress in percent, then success or failure.
 */
interface UploadListener {
    fun onStart() {}

    fun onProgress(percent: Int) {}

    fun onSuccess()

    fun onFailure() {
        onFailure(0)
    }

    fun onFailure(@UploadLogFailReasonType code: Int)
}
