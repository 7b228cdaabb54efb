package com.tencent.tddiag.protocol

/**
 * Log levels, from 1 (most severe) to 7 (debug); 7 is also the level when no colour command holds.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class LogLevel {
    companion object {
        const val ERROR = 2
        const val WARN = 3
        const val INFO = 4
        const val DEBUG = 5
        const val VERBOSE = 6
        const val ALL = 7
    }
}

/**
 * Why an upload failed: -2 label limited, 1 network, 2 packing error, 3 nothing to pack, 4 COS
 * transfer, 5 packed file unreadable.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UploadLogFailReasonType

/**
 * What started an upload: 1 a pull command, 2 a colour command, 3 the app.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class UploadType
