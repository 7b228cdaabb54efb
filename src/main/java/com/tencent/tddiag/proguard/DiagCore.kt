/*
 * Process-wide singleton that holds diagnostics state and routes work between the host process and
 * the other processes. init must run first: it stores the context and adapters, creates a
 * single-thread executor, builds the config manager and registers the broadcast receiver once. In
 * the host process, init also creates the upload manager and schedules the version task. setGuid
 * then builds the ClientInfo that uploads, pushes and syncs depend on. Across processes, uploadLog
 * and setColorLevel travel as package-restricted broadcasts, and DiagBroadcastReceiver calls back
 * into uploadLogInternal or setColorLevel.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.tencent.tddiag.TDDiagConfig
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.ACTION_FLUSH_LOG
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.ACTION_SET_COLOR_LEVEL
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.ACTION_UPLOAD_LOG
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.BROADCAST_PERMISSION
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.registered
import com.tencent.tddiag.proguard.DiagBroadcastReceiver.Companion.sender
import com.tencent.tddiag.protocol.ClientInfo
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.LogLevel
import com.tencent.tddiag.protocol.LoggerAdapter
import com.tencent.tddiag.upload.UploadTask
import com.tencent.tddiag.util.LogUtil
import com.tencent.tddiag.util.ProcessUtil
import com.tencent.tddiag.util.RequestUtil
import java.util.UUID
import java.util.concurrent.Executor
import java.util.concurrent.Executors

private const val TAG = "tddiag.core"
private const val BUGLY_INIT_DELAY = 10000L
/**
 * Milliseconds a non-host caller blocks after broadcasting a synchronous-save upload, giving the
 * host time to receive and save it; no acknowledgement is awaited.
 */
private const val SYNC_SAVE_DELAY = 500L

internal object DiagCore {
    internal val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
    internal lateinit var executor: Executor
    internal lateinit var loggerAdapter: LoggerAdapter
    internal lateinit var deviceInfoAdapter: DeviceInfoAdapter
    internal lateinit var configManager: ConfigManager
    internal lateinit var uploadManager: UploadManager

    private var initializedContext: Context? = null

    /**
     * Throws until init has stored a context, so getUuid, setGuid and the delayed version task all
     * depend on init having run.
     */
    internal val appContext: Context
        get() = initializedContext ?: throw IllegalStateException("must call TDDiag.initialize() first")

    private var appVersion: String? = null

    private var clientInfo: ClientInfo? = null

    fun init(context: Context, config: TDDiagConfig, isHostProcess: Boolean) {
        LogUtil.setLoggerAdapter(config.loggerAdapter)
        LogUtil.i(TAG, "init host=$isHostProcess")
        this.initializedContext = context
        ProcessUtil.setHostProcess(isHostProcess)
        RequestUtil.setEnvironment(config.environment)
        this.appVersion = config.appVersion
        this.loggerAdapter = config.loggerAdapter
        this.deviceInfoAdapter = config.deviceInfoAdapter
        // A repeated init keeps the existing executor, so already queued tasks stay on the same
        // thread, while the config manager is rebuilt each time.
        if (!this::executor.isInitialized) {
            this.executor = Executors.newSingleThreadScheduledExecutor()
        }
        this.configManager = ConfigManager(context, config.appId, config.appKey, executor)

        // The flag lives in the receiver's companion, so compareAndSet limits registration to one
        // per process even if init runs again.
        if (registered.compareAndSet(false, true)) {
            val intentFilter = IntentFilter().apply {
                addAction(ACTION_FLUSH_LOG)
                // The host accepts only upload requests and other processes accept only
                // color-level changes, matching the process guards in onReceive.
                if (isHostProcess) {
                    addAction(ACTION_UPLOAD_LOG)
                } else {
                    addAction(ACTION_SET_COLOR_LEVEL)
                }
            }
            val permission = context.packageName + BROADCAST_PERMISSION
            // On API 33 and above the receiver is also registered as not exported, so broadcasts
            // from other apps cannot reach it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(
                    DiagBroadcastReceiver(),
                    intentFilter,
                    permission,
                    null,
                    Context.RECEIVER_NOT_EXPORTED
                )
            } else {
                context.registerReceiver(DiagBroadcastReceiver(), intentFilter, permission, null)
            }
        }

        if (isHostProcess) {
            uploadManager = UploadManager(context, config)
            mainHandler.postDelayed({
                // Queued 10 s after init on the main thread, so the preference work itself runs on
                // the executor, not the main thread.
                executor.execute(BuglyVersionTask(appContext))
            }, BUGLY_INIT_DELAY)
        }
    }

    fun setGuid(guid: String) {
        LogUtil.i(TAG, "setGuid $guid")
        if (!ProcessUtil.isHostProcess()) throw IllegalStateException("call on host process only")
        // Only a changed guid rebuilds ClientInfo; an empty guid still replaces it but skips the
        // config request, and uploads, push and sync then refuse to run.
        if (clientInfo?.guid != guid) {
            TraceReporter.deviceIdValue = guid
            clientInfo = ClientInfo(appContext, guid, getUuid(), deviceInfoAdapter, appVersion)

            if (guid.isNotEmpty()) {
                configManager.requestUpdate(clientInfo!!, false, 0)
            }
        }
    }

    fun uploadLogInternal(task: UploadTask, saveSync: Boolean) {
        LogUtil.i(TAG, "uploadLogInternal sync=$saveSync")
        if (!ProcessUtil.isHostProcess()) throw IllegalStateException("call on host process only")
        // Upload type 3 is the only one allowed without a guid; for it, a ClientInfo with an empty
        // guid is created if none exists, so the non-null assertion below holds on both paths.
        if (task.uploadType != 3 && (clientInfo == null || clientInfo!!.guid.isNullOrEmpty())) {
            LogUtil.e(TAG, "can not upload, call TDDiag.setUserId() first", IllegalStateException("guid not set"))
            return
        }
        if (task.uploadType == 3 && clientInfo == null) {
            clientInfo = ClientInfo(appContext, "", getUuid(), deviceInfoAdapter, appVersion)
        }
        task.clientInfo = clientInfo!!

        // With saveSync the task gets its key and is saved on the calling thread; otherwise it
        // runs on the upload manager's executor.
        if (saveSync) {
            task.obtainTaskKey()
            task.save(appContext, true)
        } else {
            uploadManager.executor.execute(UploadRunnable(uploadManager, task))
        }
    }

    fun setColorLevel(@LogLevel level: Int, broadcast: Boolean) {
        LogUtil.i(TAG, "setColorLevel $level")
        loggerAdapter.setColorLevel(level)
        // Only the host fans the level out, and receivers call back with broadcast=false, so each
        // process applies it once without looping.
        if (broadcast && ProcessUtil.isHostProcess()) {
            sender.sendSecureBroadcast(appContext, Intent(ACTION_SET_COLOR_LEVEL).putExtra("level", level))
        }
    }

    @Throws(InterruptedException::class)
    fun uploadLog(task: UploadTask, saveSync: Boolean) {
        // Non-host processes cannot upload, so the task is sent as JSON to the host process.
        if (!ProcessUtil.isHostProcess()) {
            sender.sendSecureBroadcast(
                appContext,
                Intent(ACTION_UPLOAD_LOG).putExtra("task", RequestUtil.toJson(task)).putExtra("saveSync", saveSync)
            )
            // saveSync makes the caller sleep 500 ms as a best-effort wait. Without it, a listener
            // cannot be reached from the host, so it gets onStart then onSuccess on the main
            // thread immediately, whatever the host later does.
            if (saveSync) {
                Thread.sleep(SYNC_SAVE_DELAY)
            } else {
                val listener = task.listener
                if (listener != null) {
                    LogUtil.e(TAG, "listener only available in host process", IllegalStateException("not host process"))
                    mainHandler.post { listener.onStart() }
                    mainHandler.post { listener.onSuccess() }
                }
            }
        } else {
            uploadLogInternal(task, saveSync)
        }
    }

    fun onPush(data: String) {
        LogUtil.i(TAG, "onPush $data")
        if (!ProcessUtil.isHostProcess()) throw IllegalStateException("call on host process only")
        // Pushes that arrive before a non-empty guid is set are dropped, not queued.
        if (clientInfo?.guid.isNullOrEmpty()) {
            LogUtil.i(TAG, "ignored push due to guid not set")
            return
        }
        configManager.requestUpdate(clientInfo!!, true, 1)
    }

    /**
     * Returns false when no guid is set; otherwise returns what the config manager's request
     * reports.
     */
    fun sync(force: Boolean): Boolean {
        LogUtil.i(TAG, "sync force=$force")
        if (!ProcessUtil.isHostProcess()) throw IllegalStateException("call on host process only")
        if (clientInfo?.guid.isNullOrEmpty()) {
            LogUtil.i(TAG, "can not sync, call TDDiag.setUserId() first")
            return false
        }
        return configManager.requestUpdate(clientInfo!!, force, 0)
    }

    /**
     * Caches the UUID in memory once found, so preferences are read at most until the first
     * success in a process.
     */
    internal object UuidHolder {
        var uuid: String? = null
    }

    /**
     * A stored value of the wrong type counts as absent; a missing id is generated randomly and
     * persisted, so the same id survives restarts.
     */
    private fun getUuid(): String {
        if (UuidHolder.uuid == null) {
            val preferences = appContext.getSharedPreferences("tddiag_uuid", Context.MODE_PRIVATE)
            var uuid: String? = null
            try {
                uuid = preferences.getString("uuid", null)
            } catch (ignore: ClassCastException) {
            }
            if (uuid == null) {
                uuid = UUID.randomUUID().toString()
                preferences.edit().putString("uuid", uuid).apply()
            }
            UuidHolder.uuid = uuid
        }
        return UuidHolder.uuid!!
    }
}
