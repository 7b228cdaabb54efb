/*
 * Process-level helpers that return the app id and pid, sample memory and thread figures from
 * /proc/self/status, and end or restart the app. exitApp finishes the platform's activity stack
 * first and then kills processes. rebootApp uses the platform reboot provider when one exists and
 * otherwise only kills processes. killAllProcess kills every other process with the app's uid
 * before the main process.
 */
package com.tencent.wemeet.sdk.base.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.io.IOException
import java.io.RandomAccessFile

object ProcessUtil {
    /**
     * Reads the package name from the SDK's application context, not from a caller's context.
     */
    fun GetApplicationID() = BaseSDKContext.appContext.packageName

    fun exitApp(context: Context) {
        // If the platform or the provider is null, finishing activities is skipped, but processes
        // are still killed.
        BaseSDKContext.platform?.getActivityStackProvider()?.finishAll()
        killAllProcess(context)
    }

    /**
     * 获取当前进程Pid
     */
    fun getCurrentPid() = Process.myPid()

    /**
     * Units follow the field names, kilobytes or bytes. getProcessMemoryUsage fills only
     * vssKbSize, rssKbSize and threadsCount; the other fields stay 0.
     */
    data class ProcessStatus(
            var totalByteSize: Long = 0,
            var vssKbSize: Long = 0,
            var rssKbSize: Long = 0,
            var pssKbSize: Long = 0,
            var javaHeapByteSize: Long = 0,
            var threadsCount: Int = 0
    )

    /**
     * 获取进程内存大小
     */
    fun getProcessMemoryUsage(): ProcessStatus {
        val processStatus = ProcessStatus()
        val file = "/proc/self/status"

        var reader: RandomAccessFile? = null
        try {
            reader = RandomAccessFile(file, "r")
            while (true) {
                // readLine returns null at end of file, which ends the loop.
                val line = reader.readLine() ?: break

                when {
                    // For example, "VmSize:   123456 kB" splits on whitespace into "VmSize:",
                    // "123456" and "kB", so index 1 is the kilobyte count.
                    line.startsWith("VmSize") && line.endsWith("kB") -> {
                        val result = line.split("\\s+".toRegex(), 0)
                        if (result.size > 1) {
                            // A non-numeric value throws NumberFormatException, which is not an
                            // IOException, so it is not caught here.
                            processStatus.vssKbSize = result[1].toLong()
                        }
                    }

                    line.startsWith("VmRSS:") && line.endsWith("kB") -> {
                        val result = line.split("\\s+".toRegex(), 0)
                        if (result.size > 1) {
                            processStatus.rssKbSize = result[1].toLong()
                        }
                    }

                    // The Threads line has no unit suffix, so only the prefix is matched.
                    line.startsWith("Threads:") -> {
                        val result = line.split("\\s+".toRegex(), 0)
                        if (result.size > 1) {
                            processStatus.threadsCount = result[1].toInt()
                        }
                    }
                }
            }
        } catch (e: IOException) {
            // After a read failure, values parsed so far are kept and the rest stay 0.
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e, "ProcessUtil.kt", "getProcessMemoryUsage", 99)
        } finally {
            try {
                reader?.close()
            } catch (e: IOException) {
                LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e, "ProcessUtil.kt", "getProcessMemoryUsage", 104)
            }
        }

        return processStatus
    }

    /**
     * 清理进程
     */
    fun killAllProcess(context: Context) {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val uid = context.applicationInfo.uid
        val mainPackageName = context.packageName
        var mainPid = -1
        val infoList =
            am.runningAppProcesses
        // If runningAppProcesses is null, no processes are killed and mainPid stays -1.
        infoList?.let {
            val killList =
                mutableListOf<ActivityManager.RunningAppProcessInfo>()
            var pid: Int
            for (info in it) {
                pid = info.pid
                // The main process is identified by a process name equal to the package name.
                if (mainPackageName == info.processName) {
                    mainPid = pid
                }
                // Only processes with this app's uid are collected.
                if (info.uid == uid) {
                    if (info.processName != mainPackageName) {
                        killList.add(info)
                    }
                }
            }
            // Secondary processes are killed first so that the main process is killed last.
            killList.forEach { p ->
                LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "runningAppProcesses id = ${p.pid}", null, "ProcessUtil.kt", "killAllProcess", 36)
                Process.killProcess(p.pid)
            }
        }
        LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "mainPid = $mainPid", null, "ProcessUtil.kt", "killAllProcess", 40)
        if (mainPid != -1) {
            // If the caller is running in the main process, execution ends with this call.
            Process.killProcess(mainPid)
        }
    }

    /**
     * 启动重启
     */
    fun rebootApp(context: Context) {
        // Without a reboot provider, the fallback only kills processes and starts nothing again.
        val rebootProvider = BaseSDKContext.platform?.getRebootProvider()
        if (rebootProvider != null) {
            rebootProvider.reboot(context)
        } else {
            killAllProcess(context)
        }
    }

    private const val REBOOT_PENDING_ID = 100000
}
