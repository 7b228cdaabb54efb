package com.tencent.tddiag.proguard

import android.os.SystemClock
import com.tencent.tddiag.upload.UploadTask
import java.io.IOException

/**
 * One upload attempt on the upload worker: ask for a ticket, pack the logs, send the zip.
 */
internal class UploadTaskRunnable(private val manager: UploadManager, private val task: UploadTask) : Runnable {
    override fun run() {
        task.uploadStartTime = SystemClock.elapsedRealtime()
        task.listener?.let { listener -> DiagCore.mainHandler.post { listener.onStart() } }
        if (!manager.startUpload(task)) {
            return
        }
        task.packStartTime = SystemClock.elapsedRealtime()
        val zip = try {
            manager.packZip(task)
        } catch (e: IllegalStateException) {
            manager.onFailure(task, 3, "$e")
            return
        } catch (e: Exception) {
            manager.onFailure(task, 2, "$e")
            return
        }
        if (zip == null || !zip.canRead()) {
            manager.onFailure(task, 5, "packed file unreadable")
            return
        }
        TraceReporter.reportPackResult(true, task, 0, "")
        task.uploadStartTime = SystemClock.elapsedRealtime()
        try {
            manager.uploadZip(task, zip)
        } catch (e: IOException) {
            manager.onFailure(task, 4, "$e")
        }
    }
}

/**
 * Takes a new task into the upload manager: keys it, stores it so a restart resumes it, and
 * schedules its first attempt.
 */
internal class UploadRunnable(private val manager: UploadManager, private val task: UploadTask) : Runnable {
    override fun run() {
        task.obtainTaskKey()
        manager.taskMap[task.taskKey!!] = task
        task.save(DiagCore.appContext, false)
        manager.scheduleUpload(task)
    }
}
