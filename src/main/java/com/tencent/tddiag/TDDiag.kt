/*
 * Exposes the SDK's static entry points, which resolve an application context, record whether the
 * app is debuggable, and forward each call to DiagCore. initializeInternal sets
 * DebugFlags.isDebuggable once, and every other entry point reads that flag to decide whether a
 * Throwable from DiagCore is rethrown or only printed. The three upload helpers build an
 * UploadParam and pass it to upload, which turns it into an UploadTask and hands it to
 * DiagCore.uploadLog.
 */
package com.tencent.tddiag

import android.app.Activity
import android.content.Context
import com.tencent.tddiag.proguard.DebugFlags
import com.tencent.tddiag.proguard.DiagCore
import com.tencent.tddiag.protocol.UploadListener
import com.tencent.tddiag.util.ProcessUtil
import java.io.File

/** 对外Api */
object TDDiag {
  /**
   * 初始化，参数为application的context。
   * 标志位默认取当前进程是否为主进程；如果想自行设置，使用`initialize(Context, TDDiagConfig, Boolean)`方法
   * @param config 配置
   */
  @JvmStatic
  fun initialize(context: Context, config: TDDiagConfig) {
    // Passing null makes initializeInternal fall back to the main-process check.
    initializeInternal(context, config, null)
  }

  /**
   * 初始化，参数为application的context。
   * @param config 配置
   * @param isDebugMode 自行指定的标志位，替代默认的主进程判断
   */
  @JvmStatic
  fun initialize(context: Context, config: TDDiagConfig, isDebugMode: Boolean) {
    initializeInternal(context, config, isDebugMode)
  }

  private fun initializeInternal(context: Context, config: TDDiagConfig, isFlutterDebug: Boolean?) {
    var ctx = context
    // Only an Activity is swapped for its application context; any other Context is passed on
    // unchanged.
    if (ctx is Activity) {
      ctx = ctx.applicationContext
    }
    // Computed only on the first call; later initializations keep the first value.
    if (DebugFlags.isDebuggable == null) {
      val debuggable = try {
        (ctx.applicationInfo.flags
          and android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0
      } catch (e: Throwable) {
        // If the flags cannot be read, the app counts as non-debuggable, so later failures are
        // printed instead of thrown.
        false
      }
      DebugFlags.isDebuggable = debuggable
    }

    try {
      // An explicit flag wins; null, as sent by the two-argument initialize, falls back to
      // ProcessUtil.isMainProcess(ctx).
      DiagCore.init(ctx, config, isFlutterDebug
        ?: ProcessUtil.isMainProcess(ctx))
    } catch (e: Throwable) {
      // Rethrows unless isDebuggable is exactly false, so a flag that is still null also rethrows;
      // every entry point below repeats this rule.
      if (DebugFlags.isDebuggable != false) {
        throw e
      } else {
        e.printStackTrace()
      }
    }
  }

  /**
   * 推送包。推送时调用。
   */
  @JvmStatic
  fun onPush(data: String) {
    try {
      with(DiagCore) {
        // Reads appContext before the call, so anything thrown by that read is handled by the
        // catch below.
        appContext
        onPush(data)
      }
    } catch (e: Throwable) {
      if (DebugFlags.isDebuggable != false) {
        throw e
      } else {
        e.printStackTrace()
      }
    }
  }

  /**
   * 设置用户id。
   */
  @JvmStatic
  fun setUserId(id: String) {
    try {
      with(DiagCore) {
        appContext
        setGuid(id)
      }
    } catch (e: Throwable) {
      if (DebugFlags.isDebuggable != false) {
        throw e
      } else {
        e.printStackTrace()
      }
    }
  }

  /**
   * 触发同步配置拉取。
   */
  @JvmStatic
  fun syncConfig(merge: Boolean = false): Boolean {
    try {
      with(DiagCore) {
        appContext
        // Returns DiagCore's result directly; the false below is reached only when a Throwable was
        // caught and printed.
        return sync(merge)
      }
    } catch (e: Throwable) {
      if (DebugFlags.isDebuggable != false) {
        throw e
      } else {
        e.printStackTrace()
      }
    }
    return false
  }

  /**
   * 触发立即上传日志。
   */
  @JvmStatic
  @Throws(InterruptedException::class)
  fun upload(param: UploadParam) {
    try {
      with(DiagCore) {
        appContext
        // saveSync is passed beside the task rather than inside it. When isDebuggable is false,
        // the catch also takes InterruptedException, which is then printed rather than thrown.
        uploadLog(param.toUploadTask(), param.isSaveSync())
      }
    } catch (e: Throwable) {
      if (DebugFlags.isDebuggable != false) {
        throw e
      } else {
        e.printStackTrace()
      }
    }
  }

  /**
   * 上传日志文件。
   * @param label 标签
   * @param fileList 需要上传的文件列表
   * @param summary 日志摘要
   * @param extraInfo 额外信息
   * @param listener 监听上传结果和错误
   * @param saveSync 是否同步保存
   */
  @JvmStatic
  @Throws(InterruptedException::class)
  fun uploadFiles(label: String,
                  fileList: List<File>,
                  summary: String? = null,
                  extraInfo: String? = null,
                  listener: UploadListener? = null,
                  saveSync: Boolean = false) {
    val param = UploadParam(label)
      .setExtraFiles(fileList)
      .setExtraInfo(summary, extraInfo)
      .setListener(listener, listener != null)
      .setSaveSync(saveSync)
    upload(param)
  }

  /**
   * 上传日志文件。
   * @param label 标签
   * @param startTimestamp 上传日志开始时间
   * @param endTimestamp 上传日志结束时间
   * @param extraPathList 要额外上传的文件/文件夹列表。可选
   * @param summary 日志摘要
   * @param extraInfo 额外信息
   * @param listener 监听上传结果和错误
   * @param saveSync 是否同步保存
   * @param sizeLimit 上传日志文件大小上限
   */
  @JvmStatic
  @Throws(InterruptedException::class)
  fun uploadLogs(label: String,
                 startTimestamp: Long,
                 endTimestamp: Long,
                 extraPathList: List<String>? = null,
                 summary: String? = null,
                 extraInfo: String? = null,
                 listener: UploadListener? = null,
                 saveSync: Boolean = false,
                 sizeLimit: Long = Long.MAX_VALUE) {
    val param = UploadParam(label)
      .setTimestamp(startTimestamp, endTimestamp)
    // setExtraPaths takes a non-null list, so a null argument leaves the param's path list unset.
    if (extraPathList != null) {
      param.setExtraPaths(extraPathList)
    }
    param.setExtraInfo(summary, extraInfo)
      .setListener(listener, listener != null)
      .setSaveSync(saveSync)
      .setSizeLimit(sizeLimit)
    upload(param)
  }

  /**
   * 上传日志文件。
   * @param label 标签
   * @param pathList 要额外上传的文件/文件夹列表
   * @param summary 日志摘要
   * @param extraInfo 额外信息
   * @param listener 监听上传结果和错误
   * @param saveSync 是否同步保存
   */
  @JvmStatic
  @Throws(InterruptedException::class)
  fun uploadPaths(label: String,
                  pathList: List<String>,
                  summary: String? = null,
                  extraInfo: String? = null,
                  listener: UploadListener? = null,
                  saveSync: Boolean = false) {
    val param = UploadParam(label)
      .setExtraPaths(pathList)
      .setExtraInfo(summary, extraInfo)
      .setListener(listener, listener != null)
      .setSaveSync(saveSync)
    upload(param)
  }
}
