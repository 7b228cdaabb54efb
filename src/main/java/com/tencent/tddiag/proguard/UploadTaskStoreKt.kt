/*
 * Persists upload tasks as JSON strings in a private SharedPreferences file, keyed by each task's
 * taskKey. loadTasks, save and delete share one lazily cached preferences handle. loadTasks drops
 * invalid or over-retried entries, keeps at most five by priority and removes the dropped keys
 * from storage. obtainTaskKey has to run before save, because save stores the task under taskKey.
 * The remaining extensions decide limit checks and retry eligibility.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil

/**
 * Whichever of loadTasks, save or delete runs first opens the file and caches the handle here.
 */
private var prefs: SharedPreferences? = null

internal fun loadTasks(context: Context, importantLabels: Set<String>): LoadTasksResult {
    var sp = prefs
    if (sp == null) {
        sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        prefs = sp
    }

    val tasks = mutableListOf<UploadTask>()
    val dropKeys = mutableListOf<String>()
    sp.all?.onEach { (k, v) ->
        try {
            // Non-string values are skipped silently and are neither kept nor removed.
            v as? String ?: return@onEach
            val task: UploadTask = RequestUtil.fromJson(v, UploadTask::class.java)
            // 内容异常处理
            if (task.taskKey != k || task.clientInfo == null) {
                LogUtil.i("tddiag.upMgr", "invalid task $k")
                dropKeys.add(k)
                return@onEach
            }
            // 重试次数超限处理
            if (task.retryCount >= 3) {
                LogUtil.i("tddiag.upMgr", "task $k reach retry limit")
                dropKeys.add(k)
                return@onEach
            }
            tasks.add(task)
        } catch (e: JsonSyntaxException) {
            LogUtil.e("tddiag.upMgr", "load task error", e)
        }
    }
    // 数量超限处理
    if (tasks.size > 5) {
        // sortBy is ascending and stable. For example, 2 pull, 1 important and 4 other type-3
        // tasks sort to priorities 0,0,1,2,2,2,2, and the last two type-3 tasks are dropped.
        tasks.sortBy { it.computePriority(importantLabels) }
        // subList is a view, so clear() removes the overflow from tasks itself after each key is
        // recorded.
        tasks.subList(5, tasks.size).onEach {
            dropKeys.add(it.taskKey!!)
        }.clear()
    }

    if (dropKeys.isNotEmpty()) {
        sp.edit().apply {
            dropKeys.forEach { remove(it) }
            apply()
        }
    }
    return LoadTasksResult(tasks, dropKeys)
}

/**
 * Pull tasks (type 1) and type-3 tasks with an important label skip the limit check.
 */
internal fun UploadTask.shouldCheckLimit(importantLabels: Set<String>): Boolean {
    return uploadType != 1 &&
            !(uploadType == 3 && importantLabels.contains(label))
}

internal fun UploadTask.obtainTaskKey() {
    // Throws IllegalStateException if a key was already assigned.
    check(taskKey.isNullOrEmpty()) { "UploadTask should not reuse" }
    taskKey = when (uploadType) {
        1 -> {
            "pull_$taskId"
        }
        else -> {
            "auto_${label}_${System.currentTimeMillis()}"
        }
    }
}

// Lower value sorts first: pull tasks, then important auto tasks, then other auto tasks, then the rest.
private fun UploadTask.computePriority(importantLabels: Set<String>): Int {
    return when (uploadType) {
        3 -> {
            if (importantLabels.contains(label)) {
                1
            } else {
                2
            }
        }
        1 -> 0
        else -> 100
    }
}

internal fun UploadTask.save(context: Context, immediate: Boolean = false) {
    var sp = prefs
    if (sp == null) {
        sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        prefs = sp
    }
    sp.edit()
        .putString(taskKey, RequestUtil.toJson(this))
        .also {
            // commit writes synchronously on the calling thread; apply queues the write
            // asynchronously.
            if (immediate) {
                it.commit()
            } else {
                it.apply()
            }
        }
}

internal fun UploadTask.delete(context: Context) {
    var sp = prefs
    if (sp == null) {
        sp = context.getSharedPreferences("tddiag_upload_task", Context.MODE_PRIVATE)
        prefs = sp
    }
    sp.edit()
        .remove(taskKey)
        .apply()
}

internal fun UploadTask.canRetry(@UploadLogFailReasonType reason: Int): Boolean {
    return when (reason) {
        // Only reasons 1 and 4 are retryable, and the 3-retry cap matches the one loadTasks uses
        // to drop tasks.
        1, 4 -> true
        else -> false
    } && retryCount < 3 && !disableAsyncRetry
}
