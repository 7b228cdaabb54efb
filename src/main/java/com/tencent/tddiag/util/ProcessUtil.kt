package com.tencent.tddiag.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process

/**
 * Which process does the uploading: the host process (by default the main one) owns the tasks,
 * the others hand them over by broadcast.
 */
internal object ProcessUtil {
    @Volatile
    private var hostProcess = false

    fun setHostProcess(isHost: Boolean) {
        hostProcess = isHost
    }

    fun isHostProcess(): Boolean = hostProcess

    /**
     * The main process is the one named after the package.
     */
    fun isMainProcess(context: Context): Boolean = context.packageName == processName(context)

    private fun processName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        return am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
    }
}
