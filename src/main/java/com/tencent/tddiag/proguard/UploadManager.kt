/*
 * Packs diagnostic log files into a zip and uploads them to object storage, either in one signed
 * PUT or as a multipart upload, while reporting start, finish and failure to a status service.
 * Control runs scheduleUpload → UploadTaskRunnable (on priorityExecutor) → startUpload, packZip
 * and uploadZip, ending in onSuccess, onFailure or onLimited; multipart uploads finish through
 * onPartDone. The single-thread executor does the bookkeeping: loading saved tasks, removing them
 * from taskMap and deleting their records, and feeding results to the fuse limiter. Listener
 * callbacks are posted to the main thread. Fuse, count and traffic limiters gate each task unless
 * its label is important.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.tencent.tddiag.TDDiagConfig
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.tddiag.protocol.UploadLogFailReasonType
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.AlgorithmUtil
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.RequestUtil
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.TreeMap
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.roundToInt
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * Reads the config once at construction; the tddiag identifiers and limits are fixed for the life
 * of this manager.
 */
internal class UploadManager(private val context: Context, config: TDDiagConfig) {
    private val appId: String = config.appId
    private val appKey: String = config.appKey
    private val loggerAdapter: LoggerAdapter = config.loggerAdapter
    /**
     * A null label set becomes empty, so every task goes through the limit checks.
     */
    private val importantLabels: Set<String> = config.importantLabels ?: emptySet()

    /**
     * Single-thread bookkeeping queue with an unbounded FIFO; core-thread timeout lets the thread
     * exit after 10 idle seconds. In this file every change to taskMap runs here, so those changes
     * are serialized.
     */
    internal val executor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS, LinkedBlockingQueue()).apply {
        allowCoreThreadTimeOut(true)
    }

    /**
     * Single upload thread whose queue is ordered by the comparator: Boolean false sorts before
     * true, so a queued Runnable that is a Future (such as the FutureTask wrappers made by submit
     * for file parts) is taken ahead of one that is not. Among equal entries the order is not
     * guaranteed to be FIFO.
     */
    private val priorityExecutor = ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
        PriorityBlockingQueue<Runnable>(11) { r1, r2 ->
            (r2 is Future<*>).compareTo((r1 is Future<*>))
        },
        {
            // The counter lives in the companion, so thread numbers keep rising across every
            // manager instance.
            Thread(it, "tddiag_upload_" + threadCounter.getAndIncrement())
        }
    ).apply {
        allowCoreThreadTimeOut(true)
    }

    /**
     * Tasks keyed by taskKey. Loaded tasks are put here in init, and finished, limited or
     * abandoned ones are removed on the executor.
     */
    internal val taskMap = HashMap<String, UploadTask>()

    /**
     * Lets listener callbacks run on the main thread no matter which worker thread produced the
     * result.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * Created on first use, on whichever thread first needs it; onResult feeds it every final
     * success or failure, and scheduleUpload reads its events against bottomLine.
     */
    private val fuseLimiter: FuseLimiter by lazy {
        FuseLimiter(context, "upload_fuse", 10, 6L, TimeUnit.HOURS)
    }

    /**
     * Null when countLimit is not configured; a null limiter makes the count check in
     * scheduleUpload pass without a call.
     */
    private val countLimiter: RateLimiter? by lazy {
        config.countLimit?.run {
            RateLimiter(context, "upload_count", first, second, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * trafficQuota.first is the per-day byte quota for any network; trafficQuota.second, below, is
     * the per-day quota for metered networks only.
     */
    private val trafficLimiter: RateLimiter? by lazy {
        config.trafficQuota?.run {
            RateLimiter(context, "upload_traffic", first, 1L, TimeUnit.DAYS)
        }
    }

    private val meteredTrafficLimiter: RateLimiter? by lazy {
        config.trafficQuota?.run {
            RateLimiter(context, "upload_metered_traffic", second, 1L, TimeUnit.DAYS)
        }
    }

    init {
        // Loading saved tasks runs on the bookkeeping thread, so the constructor returns without
        // touching disk and later bookkeeping jobs queue behind this one.
        executor.execute {
            try {
                val (tasks, droppedKeys) = loadTasks(context, importantLabels)
                LogUtil.i(TAG, "loaded task loaded=${tasks.size} dropped=${droppedKeys.size}")
                if (droppedKeys.isNotEmpty()) {
                    TraceReporter.sendReport(529, mapOf("task_id" to droppedKeys, "extra1" to 1))
                }
                val totalLoaded = tasks.size + droppedKeys.size
                if (totalLoaded > 0) {
                    TraceReporter.sendReport(528, mapOf("extra1" to totalLoaded))
                }
                if (tasks.isNotEmpty()) {
                    for (task in tasks) {
                        // Every loaded task is registered even when it is not resumed, so a later
                        // lookup by key still finds it.
                        taskMap[task.taskKey!!] = task
                    }
                    // Without a network the tasks stay in taskMap and on disk untouched; they are
                    // not rescheduled here.
                    if (!RequestUtil.isNetworkConnected(context)) {
                        LogUtil.i(TAG, "skip resume due to no network")
                    } else {
                        for (task in tasks) {
                            // Each resume counts as a retry and is saved before scheduling, so a
                            // crash during the upload still leaves the higher count on disk.
                            task.retryCount++
                            task.save(context, false)
                            scheduleUpload(task)
                        }
                    }
                }
            } catch (e: Throwable) {
                // Rethrows when the flag is true or null and only prints when it is explicitly
                // false.
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
    }

    /**
     * Asks the status service to open the upload and stores the returned storage ticket and URL
     * prefix on the task. It returns true only when code is 0 and both values are present; every
     * other outcome goes through onFailure and returns false.
     */
    fun startUpload(task: UploadTask): Boolean {
        LogUtil.i(TAG, "onStart id=${task.taskKey}")
        val resp = try {
            val req = UploadStatusApi.buildStartRequest(task)
            // A network IOException is reported with failure code 1; whether that can be retried
            // is up to task.canRetry.
            UploadStatusApi.send(req, appId, appKey, task.clientInfo!!, 0)
        } catch (ioException: IOException) {
            onFailure(task, 1, "upload start failed $ioException")
            return false
        }
        // A positive server time replaces RequestUtil.serverTime; zero or negative leaves it
        // unchanged.
        val serverTime = resp.serverTime
        if (serverTime > 0L) {
            LogUtil.i(TAG, "setServerTime $serverTime")
            RequestUtil.serverTime = serverTime
        }
        if (resp.code == 0) {
            task.ticket = resp.cosSecretInfo
            task.urlPrefix = resp.uploadUrl
            // A code of 0 without a ticket or with an empty prefix still fails, with code 4.
            if (task.ticket != null && !task.urlPrefix.isNullOrEmpty()) {
                return true
            }
            onFailure(task, 4, "get ticket failed")
            return false
        }
        // Code -2 is routed to onFailure, which leaves it out of the fuse count.
        if (resp.code == 1000) {
            onFailure(task, -2, "label limited: '${task.label}'")
            return false
        }
        onFailure(
            task, 1,
            "upload start rsp: ${resp.code} ${resp.msg}"
        )
        return false
    }

    /**
     * Checks the limiters in order: fuse, then count. A refusal ends the task through onLimited
     * and nothing is queued. Otherwise the task is queued on priorityExecutor.
     */
    internal fun scheduleUpload(task: UploadTask) {
        // 重要标签的任务跳过限流检测
        val needLimitCheck = task.shouldCheckLimit(importantLabels)
        if (needLimitCheck) {
            val limiter = fuseLimiter
            // Events are rechecked after checkCoolDown, which may lower them; the task is fused
            // only if they are still at or above bottomLine. Below bottomLine the cool-down is
            // never checked.
            val fused = if (limiter.events >= limiter.bottomLine) {
                limiter.checkCoolDown(System.currentTimeMillis())
                limiter.events >= limiter.bottomLine
            } else {
                false
            }
            if (fused) {
                onLimited(task, 2)
                return
            }
            // A null countLimiter yields null, and null == false is false, so a missing limiter
            // never blocks.
            if (countLimiter?.tryAcquire() == false) {
                onLimited(task, 3)
                return
            }
        } else {
            // Important tasks still use up the count quota, so they can crowd out later ordinary
            // tasks.
            countLimiter?.tryAcquire(force = true)
        }
        priorityExecutor.execute(UploadTaskRunnable(this, task))
    }

    /**
     * Gathers the task's log files and extra paths, trims them to a size limit, and writes a zip
     * in the app cache. It stores zipName, objectKey, zipSize and a cleared uploadId on the task
     * and saves it. Returns null when there is no input file, and throws IllegalStateException
     * when nothing survives filtering.
     */
    fun packZip(task: UploadTask): File? {
        val tmpPath = task.zipName
        // 如果有现成的日志zip，就不再处理了
        if (!tmpPath.isNullOrEmpty()) {
            val tmpFile = File(tmpPath)
            if (tmpFile.isFile) {
                task.zipSize = tmpFile.length()
                return tmpFile
            }
        }

        // 收集待压缩文件信息
        val files = ArrayList<File>()
        // endTimestamp is in seconds. If it is later than 900 seconds (15 minutes) ago, recent
        // logs may still be buffered, so a flush broadcast is sent and the thread sleeps 500 ms
        // before listing files.
        if (task.endTimestamp - System.currentTimeMillis() / 1000 > -900) {
            // 等待日志落盘
            DiagBroadcastReceiver.sender.sendSecureBroadcast(
                context,
                Intent("com.tencent.tddiag.ACTION_FLUSH_LOG")
            )
            Thread.sleep(500)
        }
        val logFiles =
            loggerAdapter.getLogFiles(task.startTimestamp, task.endTimestamp, task.includeCache)
        if (logFiles != null && logFiles.isNotEmpty()) {
            files.addAll(logFiles)
        }
        val extraPaths = task.extraPathList
        if (extraPaths != null && extraPaths.isNotEmpty()) {
            extraPaths.forEach {
                files.add(File(it))
            }
        }
        if (files.isEmpty()) {
            return null
        }
        // 默认500M，uploadType不为1且为计费网络时为200M，可由sizeLimit调小
        val defaultLimit = if (task.uploadType == 1 || !RequestUtil.isNetworkMetered(context)) {
            1024*1024*500L
        } else {
            1024*1024*200L
        }
        val limit = if (task.sizeLimit < 1 || defaultLimit <= task.sizeLimit) {
            defaultLimit
        } else {
            task.sizeLimit
        }
        // 预先过滤掉要压缩的文件
        val fileEntries = ArrayList<PackingHelper.FileEntry>()
        for (file in files) {
            // The base is the parent of each listed path, so entries from a listed directory keep
            // that directory's name in the zip: for /a/logs/x.log under a listed /a/logs, the base
            // is /a/ and the entry is logs/x.log.
            val base = "${file.parentFile?.absolutePath ?: ""}/"
            if (!file.canRead()) {
                LogUtil.i(PACK_TAG, "can not read ${file.absolutePath}")
            } else if (file.isFile) {
                fileEntries.add(PackingHelper.FileEntry(file, base))
            } else if (file.isDirectory) {
                val folderFiles = file.listFiles()
                folderFiles?.forEach {
                    if (!it.canRead()) {
                        LogUtil.i(PACK_TAG, "can not read ${it.absolutePath}")
                    } else if (it.isFile) {
                        fileEntries.add(PackingHelper.FileEntry(it, base))
                    } else if (it.isDirectory) {
                        // Only the first two directory levels are walked here; deeper items go to
                        // PackingHelper.collectFiles with the same base.
                        val subFolderFiles = it.listFiles()
                        subFolderFiles?.forEach { inFile ->
                            PackingHelper.collectFiles(inFile, base, fileEntries)
                        }
                    } else {
                        LogUtil.i(PACK_TAG, "Invalid file type ${it.absolutePath}")
                    }
                }
            } else {
                LogUtil.i(PACK_TAG, "Invalid file type ${file.absolutePath}")
            }
        }
        // 超过阈值时只保留部分文件
        run {
            // 统计一下所有文件大小，看看是不是要做排除了
            var count = 0L
            // The sum stops as soon as it passes the limit, which is enough to know trimming is
            // needed.
            for (i in fileEntries) {
                count += i.length
                if (count > limit) {
                    break
                }
            }
            // 没超过压缩总大小，就没必要排了
            if (count > limit) {
                // After reversing, the entries at the end of the collected order are kept first.
                // Example with limit 500: sizes 300, 200, 100 become 100, 200, 300. The running
                // sum reaches 600 at index 2, so only the 300 entry is dropped. The zip is then
                // written in the reversed order.
                fileEntries.reverse()
                // 选要保留的要压缩的文件
                count = 0
                for (i in fileEntries.indices) {
                    count += fileEntries[i].length
                    if (count > limit) {
                        LogUtil.i(PACK_TAG, "skip ${fileEntries.size - i} files due to too large")
                        // If the first entry after reversing already exceeds the limit, i is 0 and
                        // every entry is cleared.
                        fileEntries.subList(i, fileEntries.size).clear()
                        break
                    }
                }
            }
        }
        // 开始压缩
        var dstFile: File? = null
        // An empty list leaves dstFile null, and the check below then throws IllegalStateException
        // carrying the limit.
        if (fileEntries.isNotEmpty()) {
            // External cache is preferred only when it is writable; otherwise internal cache is
            // used.
            val baseDir = context.externalCacheDir.let {
                if (it?.canWrite() == true) it else context.cacheDir
            }
            val tmpDir = File(baseDir, "tddiag_tmp").apply {
                mkdirs()
            }
            // The millisecond time plus a random int keeps concurrent packs from writing the same
            // file.
            val fName = "${System.currentTimeMillis()}_${(Math.random() * Int.MAX_VALUE).toInt()}.zip"
            val tmpFile = File(tmpDir, fName)
            try {
                ZipOutputStream(BufferedOutputStream(FileOutputStream(tmpFile))).use { zos ->
                    for (entry in fileEntries) {
                        val path = entry.absolutePath
                        val basePath = entry.basePath
                        // Zip entry names are the path after the base, so a path outside its base
                        // cannot be mapped and aborts packing.
                        if (!path.startsWith(basePath)) {
                            throw IllegalStateException("base not match")
                        }
                        val innerPath = path.substring(basePath.length)
                        LogUtil.d(PACK_TAG, "put path=$innerPath")
                        val zipEntry = ZipEntry(innerPath)
                        zipEntry.time = entry.lastModified
                        zipEntry.size = entry.length
                        zos.putNextEntry(zipEntry)
                        FileInputStream(entry.file).use {
                            it.copyTo(zos)
                        }
                        zos.closeEntry()
                    }
                }
            } catch (e: Exception) {
                // 压缩失败时删除临时文件
                if (tmpFile.exists()) {
                    // A partial zip is deleted before rethrowing, so a later packZip does not
                    // reuse a truncated archive through zipName.
                    tmpFile.delete()
                }
                throw e
            }
            dstFile = tmpFile
        } else {
            LogUtil.i(PACK_TAG, "nothing packed")
        }
        // 上传文件名
        check(dstFile != null) { "nothing packed, limit=$limit" }
        task.zipName = dstFile!!.absolutePath
        // The key is TDOSLog_, the current date, at most the first five characters of the client
        // guid, and a random number below 100000. A null guid is rendered as the text null.
        task.objectKey =
            "TDOSLog_${
                CosMultipartUploader.dateFormat.format(Calendar.getInstance().time)
            }_${
                task.clientInfo!!.run {
                    guid?.run {
                        if (length > 5) {
                            substring(0, 5)
                        } else {
                            this
                        }
                    }
                }
            }_${(Math.random() * 100000).toInt()}.zip"
        // A new zip gets a new object key, so any earlier multipart id is dropped; uploadZip then
        // creates a fresh multipart upload instead of listing old parts.
        task.uploadId = null
        task.zipSize = dstFile!!.length()
        task.save(context, false)
        return dstFile
    }

    /**
     * Uploads the zip at urlPrefix + objectKey after charging its size to the traffic quotas. Zips
     * up to 10 MiB go in one signed PUT and call onSuccess; larger ones resume or create a
     * multipart upload and submit the missing parts. Network errors are thrown as IOException to
     * the caller.
     */
    fun uploadZip(task: UploadTask, dstFile: File) {
        task.tmpPath = "${task.urlPrefix}${task.objectKey}"
        val fileLen = dstFile.length()
        // The zip size is taken from the daily quotas, the metered one only on a metered network;
        // important labels bypass the quotas but still consume them.
        val force = !task.shouldCheckLimit(importantLabels)
        // The metered quota is checked first and the check short-circuits: if it refuses, the
        // general quota is not charged. On an unmetered network only the general quota is charged.
        // A refused zip is deleted.
        if ((RequestUtil.isNetworkMetered(context) && meteredTrafficLimiter?.tryAcquire(fileLen, force) == false)
            || trafficLimiter?.tryAcquire(fileLen, force) == false) {
            dstFile.delete()
            onLimited(task, 4)
            return
        }
        if (fileLen <= SIMPLE_UPLOAD_LIMIT) {
            // <= 10M
            val ticket = task.ticket!!
            val cosPath = task.tmpPath!!
            LogUtil.i(COS_TAG, "start upload")
            val startTime = SystemClock.elapsedRealtime()
            val headers = TreeMap<String, String>()
            val uri = Uri.parse(cosPath)
            // A URL with no host or path cannot be signed, so it fails before any request is sent.
            val host = uri.host ?: throw IOException("Invalid url $cosPath")
            val path = uri.path ?: throw IOException("Invalid url $cosPath")
            val builder = Request.Builder().url(cosPath)
            // Host is passed with a null builder, so it only enters the signed header map; OkHttp
            // sets the real Host header from the URL.
            CosMultipartUploader.addEncodedHeader("Host", host, null, headers)
            CosMultipartUploader.addEncodedHeader("Content-Type", "application/zip", builder, headers)
            CosMultipartUploader.addEncodedHeader("Content-Length", dstFile.length().toString(), builder, headers)
            CosMultipartUploader.addEncodedHeader(
                "Content-MD5",
                AlgorithmUtil.toBase64(AlgorithmUtil.getMd5(dstFile)), builder, headers
            )
            // The signature covers the method, the URL path and every header collected in headers,
            // so headers added after this line are not signed.
            builder.header("Authorization", CosMultipartUploader.buildAuthorization("put", path, null, headers, ticket))
            val securityToken = ticket.securityToken
            if (!securityToken.isNullOrEmpty()) {
                builder.header("x-cos-security-token", securityToken)
            }
            builder.put(RequestBody.create(null, dstFile))
            // A fresh client is built for each upload, with RetryInterceptor(3) around the call.
            val response = OkHttpClient.Builder()
                .connectTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(60L, TimeUnit.SECONDS)
                .writeTimeout(60L, TimeUnit.SECONDS)
                .addInterceptor(RetryInterceptor(3))
                .build()
                .newCall(builder.build())
                .execute()
            response.use {
                // A non-2xx response reads the body for the message and throws, so onSuccess is
                // not reached.
                if (!it.isSuccessful) {
                    val code = it.code()
                    val rsp = it.body().use { body -> body?.string() }
                    throw IOException("simple upload error code=$code rsp=$rsp")
                }
                LogUtil.i(COS_TAG, "upload simple finish cost ${SystemClock.elapsedRealtime() - startTime}ms")
            }
            onSuccess(task)
            return
        }
        // Parts are PART_LIMIT bytes and the count is rounded to the nearest integer. Example: 12
        // MiB gives 2.4 → 2 parts, 0–5 MiB and 5–12 MiB. 13 MiB gives 2.6 → 3 parts, the last 3
        // MiB long.
        task.partCount = (fileLen.toFloat() / PART_LIMIT).roundToInt()
        // With a saved upload id, the already uploaded parts' etags are fetched. A listing error
        // leaves etagList null, which starts a new multipart upload.
        if (!task.uploadId.isNullOrEmpty()) {
            task.etagList = try {
                CosMultipartUploader.listParts(
                    task.ticket!!, task.tmpPath!!,
                    task.uploadId!!, task.partCount
                )
            } catch (ioException: IOException) {
                null
            }
        }
        // The new upload id is saved at once, so a restart can list parts instead of starting
        // over.
        if (task.etagList == null) {
            val ticket = task.ticket!!
            val cosPath = task.tmpPath!!
            LogUtil.i(COS_TAG, "create multipart upload")
            val params = TreeMap<String, String>()
            val headers = TreeMap<String, String>()
            // The uploads query parameter is also put into params, so it is included in the
            // signature.
            val url = "$cosPath?uploads"
            CosMultipartUploader.putEncodedParam("uploads", "", params)
            val builder = Request.Builder().url(url)
            val uri = Uri.parse(cosPath)
            val host = uri.host ?: throw IOException("Invalid url $cosPath")
            val path = uri.path ?: throw IOException("Invalid url $cosPath")
            CosMultipartUploader.addEncodedHeader("Host", host, null, headers)
            CosMultipartUploader.addEncodedHeader("Content-Type", "application/zip", builder, headers)
            CosMultipartUploader.addEncodedHeader("Content-Length", "0", builder, headers)
            builder.header("Authorization", CosMultipartUploader.buildAuthorization("post", path, params, headers, ticket))
            val securityToken = ticket.securityToken
            if (!securityToken.isNullOrEmpty()) {
                builder.header("x-cos-security-token", securityToken)
            }
            builder.post(RequestBody.create(null, ""))
            val response = OkHttpClient.Builder()
                .addInterceptor(RetryInterceptor(3))
                .build()
                .newCall(builder.build())
                .execute()
            val id = response.use {
                val rsp = it.body().use { body -> body?.string() }
                if (it.isSuccessful && !rsp.isNullOrEmpty()) {
                    val createdId = CosMultipartUploader.parseUploadId(rsp)
                    LogUtil.i(COS_TAG, "created id=$createdId")
                    createdId
                } else {
                    throw IOException("create multipart error code=${it.code()} rsp=$rsp")
                }
            }
            task.uploadId = id
            task.save(context, false)
            task.etagList = arrayOfNulls(task.partCount)
        }
        // isFail is shared by every part and by onPartDone as a once-only flag for completing or
        // failing the upload.
        val taskArr = ArrayList<Future<*>>()
        val isFail = AtomicBoolean(false)
        // Holding the lock on taskArr while submitting keeps onPartDone's cancel loop from
        // iterating the list while futures are still being added.
        synchronized(taskArr) {
            for (i in 1..task.partCount) {
                if (task.etagList!![i - 1].isNullOrEmpty()) {
                    val start = (i - 1) * PART_LIMIT
                    // Only parts without an etag are submitted; the last part runs to fileLen, so
                    // it takes the remainder.
                    val end = if (i == task.partCount) fileLen else i * PART_LIMIT
                    val future =
                        priorityExecutor.submit(
                            FilePartUploadTask(
                                start, end, i.toString(), i, this,
                                task, fileLen, taskArr, dstFile, isFail
                            )
                        )
                    taskArr.add(future)
                }
            }
        }
        // This call completes the upload at once when every part already had an etag from
        // listParts. Otherwise it only posts progress; FilePartUploadTask gets this manager,
        // taskArr and isFail for its own completion.
        onPartDone(taskArr, task, isFail, null)
    }

    /**
     * reason 2 is the fuse, 3 is the count limiter, 4 the traffic quota. The record is deleted, so a limited task is
     * never resumed.
     */
    private fun onLimited(task: UploadTask, reason: Int) {
        LogUtil.i(TAG, "upload limit task=${task.taskKey} reason=$reason")
        executor.execute {
            try {
                taskMap.remove(task.taskKey)
                task.delete(context)
            } catch (e: Throwable) {
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
        // The listener gets onFailure() without a code, unlike the path through onFailure.
        val listener = task.listener
        if (listener != null) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    listener.onFailure()
                }
            })
        }
        TraceReporter.sendReport(
            529,
            mapOf(
                "task_id" to (task.taskKey ?: ""), "extra1" to reason,
                "extra2" to (task.label ?: "")
            )
        )
    }

    /**
     * Called after all bytes are stored. It reports the upload result only once, sends the finish
     * request, and then removes the record only if the finish succeeded or a listener is attached.
     * It feeds the finish outcome to the fuse, notifies the listener, and sends a report whose
     * upload_type is 0 when partCount is not positive and 1 otherwise.
     */
    private fun onSuccess(task: UploadTask) {
        val taskId = task.taskKey!!
        LogUtil.i(TAG, "onSuccess id=$taskId")
        // An already set url means the upload was done before and only the finish request is being
        // retried, so reporting, url update and zip deletion are skipped.
        if (task.url.isNullOrEmpty()) {
            TraceReporter.reportUploadResult(true, task, 0, "")
            // 日志链接更换为上传后的路径
            task.url = task.tmpPath
            task.save(context, false)
            task.zipName?.run {
                // 删除本地压缩包
                File(this).delete()
            }
        }
        task.finishStartTime = SystemClock.elapsedRealtime()
        val ret = try {
            val finished =
                UploadStatusApi.buildFinishRequest(task, loggerAdapter.getPubKey())
            val resp =
                UploadStatusApi.send(finished, appId, appKey, task.clientInfo!!, 3)
            if (resp.code == 0) {
                true to ""
            } else {
                false to "${resp.code} ${resp.msg}"
            }
        } catch (ioException: IOException) {
            false to "$ioException"
        }
        executor.execute {
            try {
                // A failed finish with no listener keeps the task in taskMap and on disk.
                if (ret.first || (task.listener != null)) {
                    taskMap.remove(taskId)
                    task.delete(context)
                }
                // The fuse counts the finish outcome, not the upload of the bytes.
                fuseLimiter.onResult(ret.first)
            } catch (e: Throwable) {
                if (DebugFlags.isDebuggable != false) {
                    throw e
                }
                e.printStackTrace()
            }
        }
        val listener = task.listener
        if (listener != null) {
            if (ret.first) {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        listener.onSuccess()
                    }
                })
            } else {
                mainHandler.post(object : Runnable {
                    override fun run() {
                        listener.onFailure()
                    }
                })
            }
        }
        // 上传结果
        TraceReporter.sendReport(
            515,
            mapOf(
                "status" to if (ret.first) 1 else 0,
                "cost" to (SystemClock.elapsedRealtime() - task.finishStartTime),
                "source" to with(TraceReporter) { task.uploadType.uploadTypeToSource() },
                "task_id" to taskId,
                "upload_type" to if (task.partCount <= 0) 0 else 1,
                "extra3" to task.retryCount,
                "extra4" to RequestUtil.cutTo(ret.second, 500),
            )
        )
    }

    /**
     * Ends or keeps a task after an error according to task.canRetry(code). Only a final failure
     * notifies the server, removes the record and deletes the zip. Both paths count against the
     * fuse, except code -2 in the final path, and both pass the code to the listener.
     */
    fun onFailure(
        task: UploadTask,
        @UploadLogFailReasonType code: Int, msg: String,
    ) {
        val taskId = task.taskKey!!
        if (!task.canRetry(code)) {
            LogUtil.i(TAG, "onFail id=$taskId $msg")
            // 上报失败状态
            if (task.uploadType != 3) {
                try {
                    val reqBackUp = UploadStatusApi.buildFailRequest(task, code, msg)
                    UploadStatusApi.send(reqBackUp, appId, appKey, task.clientInfo!!, 0)
                } catch (e: IOException) {
                }
            }
            executor.execute {
                try {
                    taskMap.remove(taskId)
                    task.delete(context)
                    if (code != -2) {
                        // 标签限流不计入熔断
                        fuseLimiter.onResult(false)
                    }
                } catch (e: Throwable) {
                    if (DebugFlags.isDebuggable != false) {
                        throw e
                    }
                    e.printStackTrace()
                }
            }
            // The zip is deleted right away on this thread, while the record removal waits on the
            // executor.
            task.zipName?.run {
                // 删除本地压缩包
                File(this).delete()
            }
        } else {
            // The record and zip are kept, so a later packZip reuses the zip and a multipart
            // upload can resume.
            LogUtil.i(TAG, "onFail save for retry id=${taskId} $msg")
            executor.execute {
                try {
                    fuseLimiter.onResult(false)
                } catch (e: Throwable) {
                    if (DebugFlags.isDebuggable != false) {
                        throw e
                    }
                    e.printStackTrace()
                }
            }
        }
        val listener = task.listener
        if (listener != null) {
            mainHandler.post(object : Runnable {
                override fun run() {
                    listener.onFailure(code)
                }
            })
        }
        // Codes 2, 3 and 5 go to the pack report; every other code goes to the upload report.
        if (code == 2
            || code == 3
            || code == 5
        ) {
            TraceReporter.reportPackResult(false, task, code, msg)
        } else {
            TraceReporter.reportUploadResult(false, task, code, msg)
        }
    }

    /**
     * Called with t == null to tally progress or complete the upload, or with a throwable to abort
     * it. Every exit is guarded by compareAndSet on the shared flag, so completion or failure
     * happens at most once however many parts call in.
     */
    fun onPartDone(
        taskArr: List<Future<*>>, task: UploadTask,
        callbackHasError: AtomicBoolean, t: Throwable?,
    ) {
        if (t == null) {
            var count = 0
            for (etag in task.etagList!!) {
                if (!etag.isNullOrEmpty()) {
                    ++count
                }
            }
            val total = task.etagList!!.size
            // Example: 3 of 4 etags present posts progress 75 and returns without completing.
            if (count < total) {
                val listener = task.listener
                if (listener != null) {
                    mainHandler.post(object : Runnable {
                        override fun run() {
                            listener.onProgress((count.toFloat() / total * 100).roundToInt())
                        }
                    })
                }
                return
            }
            // Winning the flag here also blocks a later failing part from aborting an upload that
            // is already complete.
            if (callbackHasError.compareAndSet(false, true)) {
                try {
                    CosMultipartUploader.completeUpload(
                        task.ticket!!,
                        task.tmpPath!!, task.uploadId!!, task.etagList!!.requireNoNulls()
                    )
                    onSuccess(task)
                } catch (ioException: IOException) {
                    onFailure(task, 4, "$ioException")
                }
            }
        } else if (callbackHasError.compareAndSet(false, true)) {
            // Queued parts are cancelled without interrupting ones already running; the lock
            // matches the one held during submission.
            synchronized(taskArr) {
                for (future in taskArr) {
                    future.cancel(false)
                }
            }
            onFailure(task, 4, "$t")
        }
    }

    private companion object {
        private const val TAG = "tddiag.upMgr"
        private const val PACK_TAG = "tddiag.pack"
        private const val COS_TAG = "tddiag.cos"
        /**
         * 10 MiB; zips up to this size use the single PUT.
         */
        private const val SIMPLE_UPLOAD_LIMIT = 10485760L
        /**
         * 5 MiB part size; the multipart part count is rounded from it.
         */
        private const val PART_LIMIT = 5242880L
        private val threadCounter = AtomicInteger(0)
    }
}
