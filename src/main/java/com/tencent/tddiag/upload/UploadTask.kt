package com.tencent.tddiag.upload

import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.ExtQueryInfo
import com.tencent.tddiag.protocol.TmpCosSecretInfo
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.protocol.UploadType

/**
 * One log upload, from the request to the finished COS object. It is stored as JSON between
 * attempts, so everything but the listener survives a restart. Timestamps are in seconds.
 */
class UploadTask {
    @UploadType
    var uploadType: Int = 0
    var taskId: Long = 0
    var taskKey: String? = null
    var label: String? = null
    var startTimestamp: Long = 0
    var endTimestamp: Long = 0
    var extraPathList: List<String>? = null
    var summary: String? = null
    var extraInfo: String? = null
    var disableAsyncRetry: Boolean = false
    var sizeLimit: Long = Long.MAX_VALUE
    var includeCache: Boolean = false
    var queryInfoList: MutableList<ExtQueryInfo>? = null
    var clientInfo: ClientInfo? = null
    var retryCount: Int = 0

    @Transient
    var listener: UploadListener? = null

    var ticket: TmpCosSecretInfo? = null
    var urlPrefix: String? = null
    var objectKey: String? = null
    var tmpPath: String? = null
    var url: String? = null
    var zipName: String? = null
    var zipSize: Long = 0
    var uploadId: String? = null
    var partCount: Int = 0
    var etagList: Array<String?>? = null

    @Transient
    var uploadStartTime: Long = 0
    @Transient
    var packStartTime: Long = 0
    @Transient
    var finishStartTime: Long = 0
}
