/*
 * Routes three diagnostic broadcast actions to DiagCore, with BroadcastSender as the matching
 * sending side. Outgoing intents are pinned to the app's own package and require the
 * package-derived permission, the same one DiagCore uses when registering this receiver. Upload
 * requests carry an UploadTask as JSON and are only handled in the host process. Color-level
 * changes are only applied outside the host process. Flush requests are queued on DiagCore's
 * executor in whichever process receives them. The companion's registered flag lets DiagCore
 * register this receiver once per process.
 */
package com.tencent.tddiag.proguard

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.gson.JsonSyntaxException
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.RequestUtil
import java.util.concurrent.atomic.AtomicBoolean

private const val TAG = "tddiag.receiver"

internal class DiagBroadcastReceiver : BroadcastReceiver() {

    class BroadcastSender {
        /**
         * Setting the package keeps the intent inside this app, and the permission argument lets
         * only receivers holding package name plus the permission suffix get it.
         */
        fun sendSecureBroadcast(context: Context, intent: Intent) {
            intent.setPackage(context.packageName)
            context.sendBroadcast(intent, context.packageName + ".permission.TDOS_DIAGNOSE_BROADCAST")
        }
    }

    companion object {
        const val ACTION_SET_COLOR_LEVEL = "com.tencent.tddiag.ACTION_SET_COLOR_LEVEL"
        const val ACTION_UPLOAD_LOG = "com.tencent.tddiag.ACTION_UPLOAD_LOG"
        const val ACTION_FLUSH_LOG = "com.tencent.tddiag.ACTION_FLUSH_LOG"
        const val BROADCAST_PERMISSION = ".permission.TDOS_DIAGNOSE_BROADCAST"

        val sender = BroadcastSender()
        val registered = AtomicBoolean(false)
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            ACTION_SET_COLOR_LEVEL -> {
                // The host process sends this action itself, so it ignores it here; a missing
                // extra defaults to 0 and is dropped by the range check, and passing false stops
                // DiagCore from re-broadcasting.
                if (ProcessUtil.isHostProcess()) return
                val level = intent.getIntExtra("level", 0)
                LogUtil.i(TAG, "onReceive setColorLevel $level")
                if (level in 1..7) {
                    DiagCore.setColorLevel(level, false)
                }
            }

            ACTION_UPLOAD_LOG -> {
                // Only the host process can run uploads, so other processes ignore this action.
                if (!ProcessUtil.isHostProcess()) return
                val json = intent.getStringExtra("task")
                val saveSync = intent.getBooleanExtra("saveSync", false)
                LogUtil.i(TAG, "onReceive uploadLog $json")
                if (json != null) {
                    try {
                        // A null parse result ends handling quietly, and malformed JSON is logged
                        // instead of escaping onReceive.
                        val task = RequestUtil.fromJson(json, UploadTask::class.java) ?: return
                        DiagCore.uploadLogInternal(task, saveSync)
                    } catch (e: JsonSyntaxException) {
                        LogUtil.e(TAG, "parse task error", e)
                    }
                }
            }

            ACTION_FLUSH_LOG -> {
                LogUtil.i("tddiag.core", "flushLog")
                DiagCore.executor.execute(FlushLogTask())
            }
        }
    }
}
