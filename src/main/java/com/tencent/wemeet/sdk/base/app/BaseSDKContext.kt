/*
 * Holds process-wide SDK state set once by init: the application Context, the host
 * PlatformCallback and the debug-log flag. Provider properties read through the callback, and the
 * boolean properties fall back to false when any link is null. A main-looper Handler lets any
 * thread post or delay work to the main thread.
 */
package com.tencent.wemeet.sdk.base.app

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper

import com.tencent.wemeet.sdk.base.ActivityStackProvider
import com.tencent.wemeet.sdk.base.BuildInfoProvider
import com.tencent.wemeet.sdk.base.PlatformCallback

object BaseSDKContext {

    /**
     * Reading appContext before init throws UninitializedPropertyAccessException.
     */
    private lateinit var mAppContext: Context
    /**内部log是否打开**/
    var isDebugLogEnabled = false

    var mPlatform: PlatformCallback? = null

    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * 获取 ApplicationContext
     */
    val appContext: Context
        get() = mAppContext

    val platform: PlatformCallback?
        get() = mPlatform

    /**
     * by lazy caches its first result, so reading this before init stores null for good, even
     * after init sets a platform.
     */
    val buildInfoProvider: BuildInfoProvider? by lazy {
        platform?.getBuildInfoProvider()
    }

    val activityStackProvider: ActivityStackProvider? by lazy {
        platform?.getActivityStackProvider()
    }

    /**
     * 该方法可以在[Application]、[android.app.Activity]或者[android.app.Service]中调用.
     */
    fun init(context: Context, platformCallback: PlatformCallback) {
        // A second init is ignored, including any different platformCallback it passes.
        if (::mAppContext.isInitialized) {
            return
        }
        // The platform and log flag are set before mAppContext, so isInitialized turns true only
        // once both are in place.
        mPlatform = platformCallback
        isDebugLogEnabled = platformCallback.getBuildInfoProvider().isLogDebugEnable()
        // Keeps the Application, never an Activity or Service, so those components are not
        // retained.
        mAppContext = if (context is Application) context else context.applicationContext
    }

    val isInitialized: Boolean
        get() = ::mAppContext.isInitialized

    val isSDK: Boolean
        get() = buildInfoProvider?.isSdk() ?: false

    val isVooV: Boolean
        get() = buildInfoProvider?.isVooV() ?: false

    val isSDKInitComplete: Boolean
        get() = platform?.getSDKPrivacyStateProvider()?.isSDKInitComplete() ?: false

    fun post(action: () -> Unit) {
        mHandler.post { action() }
    }

    fun post(runnable:Runnable) {
        mHandler.post(runnable);
    }

    fun postDelay(delayMillis: Int = 0, action: () -> Unit) {
        mHandler.postDelayed({ action() }, delayMillis.toLong())
    }

    fun postDelay(delayMillis: Long = 0, runnable:Runnable) {
        mHandler.postDelayed(runnable, delayMillis);
    }

    fun removeRunnable(runnable:Runnable) {
        mHandler.removeCallbacks(runnable);
    }

    fun runOnMainThread(action: () -> Unit) {
        // On the main thread the action runs at once and in order; on any other thread it is
        // queued and runs later.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mHandler.post { action() }
        } else {
            action()
        }
    }
}
