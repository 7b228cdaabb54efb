/*
 * Uploads one byte range of a file as one part of a multipart upload. It reads the bytes from
 * start up to end and sends them with the task's ticket, temporary path and upload id. The
 * returned etag goes into the task's etag list, and success or any error is reported to onPartDone
 * with the shared futures and cancel flag.
 */
package com.tencent.tddiag.proguard

import com.tencent.tddiag.upload.UploadTask
import java.io.File
import java.io.RandomAccessFile
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean

internal class FilePartUploadTask(
        private val start: Long,
        private val end: Long,
        private val partKey: String,
        private val count: Int,
        private val uploadManager: UploadManager,
        private val task: UploadTask,
        uploadId: Long,
        private val partResults: ArrayList<Future<*>>,
        private val file: File,
        private val cancelled: AtomicBoolean
    ) : Runnable {
        override fun run() {
            try {
                val content: ByteArray
                RandomAccessFile(file, "r").use { randomFile ->
                    randomFile.seek(start)
                    val contentLength = (end - start).toInt()
                    content = ByteArray(contentLength)
                    @Suppress("ResultOfMethodCallIgnored")
                    randomFile.read(content)
                }
                val etag = CosMultipartUploader.uploadPart(
                    task.ticket!!, task.tmpPath!!, task.uploadId!!, partKey, content
                )
                // count is 1-based: part 1 fills index 0.
                task.etagList!![count - 1] = etag
                uploadManager.onPartDone(partResults, task, cancelled, null)
            } catch (e: Throwable) {
                uploadManager.onPartDone(partResults, task, cancelled, e)
            }
        }
    }
