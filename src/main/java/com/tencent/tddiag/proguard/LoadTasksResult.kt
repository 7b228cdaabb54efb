/*
 * Bundles a list of upload tasks with a list of dropped keys.
 */
package com.tencent.tddiag.proguard

import com.tencent.tddiag.upload.UploadTask

data class LoadTasksResult(val tasks: List<UploadTask>, val droppedKeys: List<String>)
