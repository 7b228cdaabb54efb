/*
 * Sends key-value reports about the packing and uploading of upload tasks. reportUploadResult and
 * reportPackResult turn a task's outcome into a numeric reason and gather its metrics into a map.
 * sendReport computes a status flag on the caller's thread, then a single background thread sends
 * the fields as query parameters of a GET to reportUrl. Device, app and identifier values are read
 * lazily from DiagCore on first use, and escapeValue formats each value before it goes into the
 * query.
 */
package com.tencent.tddiag.proguard

import android.app.ActivityManager
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Debug
import android.os.Looper
import android.os.SystemClock
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.protocol.UploadType
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.IOException
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request

object TraceReporter {

    const val PACK_REPORT_ID = 513
    const val UPLOAD_REPORT_ID = 514

    const val UPLOAD_SUCCESS = 0

    const val FAIL_REASON_NETWORK = 2
    const val FAIL_REASON_NO_TICKET = 3
    const val FAIL_REASON_NO_URL = 4
    const val FAIL_REASON_NO_ETAGS_LIST = 5
    const val FAIL_REASON_NO_ETAG = 6
    const val FAIL_REASON_OTHER = 7
    const val FAIL_REASON_WRONG_MULTI_PARTS = 8
    const val FAIL_REASON_DEFAULT = 9

    const val NORMAL_SOURCE = 0
    const val ZIP_FILE_FAILED_SOURCE = 1
    const val ZIP_BYTE_FAILED_SOURCE = 2
    const val OTHER_SOURCE = 3

    /**
     * Upload types 1, 2 and 3 map to their source constants; any other value, including 0, reports
     * as NORMAL_SOURCE.
     */
    fun @receiver:UploadType Int.uploadTypeToSource(): Int {
        return when (this) {
            1 -> {
                ZIP_FILE_FAILED_SOURCE
            }
            2 -> {
                ZIP_BYTE_FAILED_SOURCE
            }
            3 -> {
                OTHER_SOURCE
            }
            else -> {
                NORMAL_SOURCE
            }
        }
    }

    fun reportUploadResult(
        success: Boolean,
        task: UploadTask,
        @UploadLogFailReasonType failReason: Int,
        message: String
    ) {
        val reason = if (success) {
            UPLOAD_SUCCESS
        } else {
            // Codes -2 and 1 map directly. Any other code is refined by checking the task in
            // order, and the first failing check wins. E.g. a task with a ticket and URL prefix
            // but partCount 1 gives FAIL_REASON_WRONG_MULTI_PARTS before the etags are looked at.
            when (failReason) {
                -2 -> {
                    FAIL_REASON_DEFAULT
                }
                1 -> {
                    FAIL_REASON_NETWORK
                }
                else -> {
                    when {
                        task.ticket == null -> {
                            FAIL_REASON_NO_TICKET
                        }
                        task.urlPrefix.isNullOrEmpty() -> {
                            FAIL_REASON_NO_URL
                        }
                        task.partCount < 2 -> {
                            FAIL_REASON_WRONG_MULTI_PARTS
                        }
                        task.etagList == null -> {
                            FAIL_REASON_NO_ETAGS_LIST
                        }
                        // The previous branch already handled a null list; any null or empty etag
                        // counts as missing.
                        task.etagList!!.any { it.isNullOrEmpty() } -> {
                            FAIL_REASON_NO_ETAG
                        }
                        else -> {
                            FAIL_REASON_OTHER
                        }
                    }
                }
            }
        }

        sendReport(
            UPLOAD_REPORT_ID, mapOf(
                "status" to if (success) 1 else 0,
                "cost" to (SystemClock.elapsedRealtime() - task.uploadStartTime),
                "source" to task.uploadType.uploadTypeToSource(),
                "task_id" to task.taskKey.toString(),
                "upload_type" to if (task.partCount > 0) 1 else 0,
                "extra1" to reason,
                "extra2" to task.zipSize,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(message, 500)
            )
        )
    }

    fun reportPackResult(
        success: Boolean,
        task: UploadTask,
        @UploadLogFailReasonType failReason: Int,
        message: String
    ) {
        val reason = if (success) {
            UPLOAD_SUCCESS
        } else {
            // Pack failure codes are remapped: 2 and 3 keep their value, 5 becomes 1 and every
            // other code becomes 0, the same value as UPLOAD_SUCCESS. Only the status field then
            // tells success from failure.
            when (failReason) {
                2 -> {
                    2
                }
                3 -> {
                    3
                }
                5 -> {
                    1
                }
                else -> {
                    0
                }
            }
        }

        sendReport(
            PACK_REPORT_ID, mapOf(
                "status" to if (success) 1 else 0,
                "cost" to (SystemClock.elapsedRealtime() - task.packStartTime),
                "source" to task.uploadType.uploadTypeToSource(),
                "task_id" to task.taskKey.toString(),
                "extra1" to reason,
                "extra2" to task.zipSize,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(message, 500)
            )
        )
    }

    /**
     * One worker thread with an unbounded queue sends reports in submission order. The idle thread
     * ends after 10 seconds and is recreated for the next task.
     */
    val executor: ThreadPoolExecutor by lazy {
        ThreadPoolExecutor(
            1, 1,
            10L, TimeUnit.SECONDS,
            LinkedBlockingQueue()
        ).apply {
            allowCoreThreadTimeOut(true)
        }
    }
    /**
     * Checked once, by whether a class with this name can be loaded.
     */
    val isAutomation: Boolean by lazy {
        try {
            Class.forName("com.tencent.automationlib.Automation")
            true
        } catch (e: ClassNotFoundException) {
            false
        }
    }

    /**
     * Lazy, so DiagCore is read only when the first report is built.
     */
    val deviceInfoProvider: DeviceInfoAdapter by lazy {
        DiagCore.deviceInfoAdapter
    }
    val sdkVersion = Build.VERSION.SDK_INT.toString()

    /**
     * Where the key-value reports go (a local stand-in in tests).
     */
    @Volatile
    var reportUrl = "https://report.example/kv"

    fun sendReport(
        code: Int,
        map: Map<String, Any>?
    ) {
        // Flags: 1 = not on the main thread, 2 = debugger attached, 4 = automation or monkey run
        val status = (if (Looper.getMainLooper().thread == Thread.currentThread()) {
            0
        } else {
            1
        }) or
            (if (Debug.isDebuggerConnected()) {
                2
            } else {
                0
            }) or (
            if (isAutomation || ActivityManager.isUserAMonkey()) {
                4
            } else {
                0
            }
            )

        // The status is computed before the hand-off because on the worker thread the main-thread
        // check would always give 1. E.g. a call from a background thread with a debugger attached
        // gives 1 or 2 = 3.
        executor.execute {
            // Starts empty so the IOException log still has a value when the failure happens
            // before the URL is built.
            var url = ""
            try {
                url = with(Uri.parse(reportUrl).buildUpon()) {
                    appendQueryParameter("attaid", "YOUR_ATTA_ID")
                    appendQueryParameter("token", "YOUR_ATTA_TOKEN")
                    appendQueryParameter("pf", "Android")
                    appendQueryParameter("hn", escapeValue(appName))
                    appendQueryParameter("ha", packageName)
                    appendQueryParameter("sdk", "0.4.11")
                    appendQueryParameter(
                        "dt",
                        escapeValue(deviceInfoProvider.brand + "_" + deviceInfoProvider.model)
                    )
                    appendQueryParameter("sys", sdkVersion)
                    // deviceIdValue is read when the worker builds the URL, not when sendReport is
                    // called. insid forces the lazy deviceId on the worker thread.
                    appendQueryParameter("tdid", escapeValue(deviceIdValue))
                    appendQueryParameter("insid", deviceId)
                    appendQueryParameter("af", status.toString())
                    appendQueryParameter("code", code.toString())
                    // Map entries come after the fixed parameters. A key that repeats a fixed name
                    // adds a second parameter rather than replacing the first.
                    map?.forEach {
                        appendQueryParameter(it.key, escapeValue(it.value))
                    }
                    build().toString()
                }

                Request.Builder()
                    .url(url)
                    .get()
                    .build()
                    .let {
                        // Each report builds a new OkHttpClient with no cache.
                        return@let OkHttpClient.Builder().cache(null).build().newCall(it)
                    }
                    .execute()
                    .use {
                        // use closes the response once its status code has been logged.
                        LogUtil.i("tddiag.report", "report $url code=${it.code()}")
                    }
            } catch (e: IOException) {
                LogUtil.e("tddiag.report", "report $url error", e)
            } catch (e: Throwable) {
                // Other throwables are rethrown on the worker unless isDebuggable is exactly
                // false, so a null value also rethrows; otherwise they are only printed.
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
    }

    var deviceIdValue = ""

    /**
     * Resolves in order: DiagCore.UuidHolder.uuid, then the uuid saved in prefs, else a new random
     * UUID that is saved there. The result is stored back in UuidHolder so later lookups skip
     * prefs.
     */
    val deviceId by lazy {
        DiagCore.appContext.let { context ->
            DiagCore.UuidHolder.uuid ?: let {
                context.getSharedPreferences("tddiag_uuid", Context.MODE_PRIVATE)
                    .let { prefs ->
                        (try {
                            prefs.getString("uuid", null)
                        } catch (e: ClassCastException) {
                            null
                        })
                            ?: UUID.randomUUID().toString().also {
                                prefs.edit().putString("uuid", it).apply()
                            }
                    }
                    .also {
                        DiagCore.UuidHolder.uuid = it
                    }
            }
        }
    }

    val appName: String by lazy {
        DiagCore.appContext.let {
            // The app label is loaded through the package manager on first use and cached.
            it.applicationInfo.loadLabel(it.packageManager).toString()
        }
    }

    val packageName: String by lazy {
        DiagCore.appContext.packageName
    }

    // Escapes '$'; list items are joined with '$'
    fun escapeValue(value: Any) = if (value is List<*>) {
        // Example: listOf("a$b", 3) becomes a\$b$3, so a dollar inside an item stays distinct from
        // the separator.
        value.joinToString("$") { it.toString().replace("$", "\\$") }
    } else {
        value.toString().replace("$", "\\$")
    }
}
