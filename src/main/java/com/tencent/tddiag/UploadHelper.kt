/*
 * Wraps a private UploadParam in a chain of setters and submits it through TDDiag.upload in run,
 * so upload failures follow TDDiag's debuggable rule.
 */
package com.tencent.tddiag

import com.tencent.tddiag.protocol.UploadListener
import java.io.File

/**
 * 链式设置上传参数并执行上传
 * @see TDDiag.upload 接口使用方式
 */
class UploadHelper(label: String) {
  private val param = UploadParam(label)

  fun setExtraFiles(fileList: List<File>): UploadHelper {
    param.setExtraFiles(fileList)
    return this
  }

  fun setExtraInfo(summary: String?, extraInfo: String?): UploadHelper {
    param.setExtraInfo(summary, extraInfo)
    return this
  }

  fun setExtraPaths(pathList: List<String>): UploadHelper {
    param.setExtraPaths(pathList)
    return this
  }

  fun setListener(listener: UploadListener): UploadHelper {
    // Setting a listener here always disables async retry as well.
    param.setListener(listener, true)
    return this
  }

  fun setSaveSync(): UploadHelper {
    // Can only turn synchronous saving on.
    param.setSaveSync(true)
    return this
  }

  fun setSizeLimit(sizeLimit: Long): UploadHelper {
    param.setSizeLimit(sizeLimit)
    return this
  }

  fun setTimestamp(startTime: Long, endTime: Long): UploadHelper {
    param.setTimestamp(startTime, endTime)
    return this
  }

  @Throws(InterruptedException::class)
  fun run() {
    TDDiag.upload(param)
  }
}
