/*
 * Collects upload options through chained setters and converts them into an UploadTask for
 * DiagCore. Fields start at neutral defaults: no listener, timestamps of 0 and a size limit of
 * Long.MAX_VALUE. toUploadTask copies them field by field, and TDDiag.upload calls it on each
 * upload.
 */
package com.tencent.tddiag

import com.tencent.tddiag.protocol.ExtQueryInfo
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.upload.UploadTask
import java.io.File

class UploadParam (private val label: String) {
  private var listener: UploadListener? = null
  /**
   * TDDiag's helpers set this to true whenever they pass a non-null listener.
   */
  private var disableAsyncRetry: Boolean = false
  private var saveSync : Boolean = false
  private var sizeLimit: Long = Long.MAX_VALUE
  private var startTimestamp: Long = 0L
  private var endTimestamp: Long = 0L
  private var includeCache: Boolean = false
  private var extraPathList: List<String>? = null
  private var summary: String? = null
  private var extraInfo: String? = null
  /**
   * Created on the first appendExtQueryInfo call and stays null until then.
   */
  private var queryInfoList: MutableList<ExtQueryInfo>? = null

  /**
   * 追加扩展查询信息
   */
  fun appendExtQueryInfo(queryKey: String, source: String): UploadParam {
    (queryInfoList ?: ArrayList<ExtQueryInfo>().also { queryInfoList = it }).add(ExtQueryInfo(queryKey, source))
    return this
  }

  /** 是否同步保存 */
  internal fun isSaveSync(): Boolean = saveSync

  /**
   * 设置要额外上传的文件列表,不能与setExtraPaths同时设置
   */
  fun setExtraFiles(fileList: List<File>): UploadParam {
    // One slot serves both path setters, so whichever runs second throws, even if the first was
    // given an empty list.
    if (extraPathList != null) {
      throw IllegalStateException("setExtraPaths or setExtraFiles already called")
    }
    // Files are stored as absolute path strings, the same form that setExtraPaths takes.
    extraPathList = fileList.map { it.absolutePath }
    return this
  }

  /**
   * 设置描述
   * */
  fun setExtraInfo(summary: String?, extraInfo: String?): UploadParam {
    this.summary = summary
    this.extraInfo = extraInfo
    return this
  }

  /**
   * 设置要额外上传的文件或目录列表,不能与setExtraFiles同时设置。
   */
  fun setExtraPaths(pathList: List<String>): UploadParam {
    if (extraPathList != null) {
      throw IllegalStateException("setExtraPaths or setExtraFiles already called")
    }
    extraPathList = pathList
    return this
  }

  fun setIncludeCache(include: Boolean = true): UploadParam {
    includeCache = include
    return this
  }

  /**
   * 设置上传监听
   * @param disableAsyncRetry 是否禁用异步重试
   */
  fun setListener(listener: UploadListener?, disableAsyncRetry: Boolean): UploadParam {
    this.listener = listener
    // The flag is stored independently of the listener, so a null listener paired with true is
    // accepted.
    this.disableAsyncRetry = disableAsyncRetry
    return this
  }

  /**
   * 设置是否同步保存
   */
  fun setSaveSync(saveSync : Boolean = true): UploadParam {
    this.saveSync = saveSync
    return this
  }

  /** 设置日志大小上限 */
  fun setSizeLimit(sizeLimit: Long): UploadParam {
    this.sizeLimit = sizeLimit
    return this
  }

  /**
   * 设置日志的开始和结束时间
   */
  fun setTimestamp(startTimestamp: Long, endTimestamp: Long): UploadParam {
    this.startTimestamp = startTimestamp
    this.endTimestamp = endTimestamp
    return this
  }

  internal fun toUploadTask(): UploadTask = UploadTask().also {
    // Fixed at 3 for every task built here.
    it.uploadType = 3
    it.label = label
    it.startTimestamp = startTimestamp
    it.endTimestamp = endTimestamp
    // Null when neither path setter was called.
    it.extraPathList = extraPathList
    it.summary = summary
    it.extraInfo = extraInfo
    it.listener = listener
    it.disableAsyncRetry = disableAsyncRetry
    it.sizeLimit = sizeLimit
    it.includeCache = includeCache
    // Stays null if appendExtQueryInfo was never called.
    it.queryInfoList = queryInfoList
  }
}
