/*
 * Reads device facts (screen size, status bar height, orientation, storage space, model,
 * manufacturer, device id, IMEI, tablet class) and captures activity screenshots as bitmaps.
 * Identifier-like values go through afterPrivacyAgree. It first checks the DeviceInfoCache store,
 * queries the system only when SDK mode or the privacy agreement allows it and SDK initialization
 * permits, then saves the answer. Screenshots come from the decor view's drawing cache, cropped to
 * the measured or screen size.
 */
package com.tencent.wemeet.sdk.util

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.telephony.TelephonyManager
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.base.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.base.ktextensions.isPrivacyAgreementGranted
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.io.File

/**
 * 设备相关封装
 */
object DeviceUtil {

    /**
     * Keys under which afterPrivacyAgree stores each queried value in DeviceInfoCache.
     */
    private const val PRODUCT_MANUFACTURER = "ro.product.manufacturer"
    private const val PRODUCT_MODEL = "ro.product.model"
    private const val PRODUCT_MODEL_IS_TABLET = "ro.product.model.is.tablet"
    private const val ANDROID_ID = "android_id"
    private const val IMEI = "imei"

    /**
     * Tablet means a screen size class of large or larger, so SCREENLAYOUT_SIZE_LARGE or
     * SCREENLAYOUT_SIZE_XLARGE gives "true". The value is cached as text and parsed back, so the
     * blocked-query result " " parses to false.
     */
    private val deviceIsTablet: Boolean
        get() {
            return afterPrivacyAgree(PRODUCT_MODEL_IS_TABLET, {
                if ((BaseSDKContext.appContext.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                    "true"
                } else {
                    "false"
                }
            }).toBoolean()
        }

    /**
     * Returns the cached value for key if it is non-empty; otherwise runs provider only when
     * allowed, then caches and returns its result. A blocked query returns a single space and
     * caches nothing, so a later call retries. A provider that throws yields "", which is cached
     * but counts as absent on the next call, so the provider runs again.
     */
    private fun afterPrivacyAgree(
        key: String,
        provider: () -> String,
        requireInit: Boolean = true,
    ): String {
        val context = BaseSDKContext.appContext
        DeviceInfoCache.getDeviceInfoCache(context).apply {
            val cachedString = getString(key, "")
            if (!cachedString.isNullOrEmpty()) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "from cache: $key", null, "DeviceUtil.kt", "afterPrivacyAgree", 167)
                return cachedString
            }
        }
        if (BaseSDKContext.isSDK || context.isPrivacyAgreementGranted()) {
            // Example: in SDK mode with requireInit true before init completes, this branch is
            // skipped and " " is returned. deviceModel passes false, so it still reads
            // Build.MODEL.
            if (!BaseSDKContext.isSDK || !requireInit || BaseSDKContext.isSDKInitComplete) {
                val result = try {
                    provider.invoke()
                } catch (e: Exception) {
                    LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, " get $key exception, make it empty ", e, "DeviceUtil.kt", "afterPrivacyAgree", 181)
                    ""
                }
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "query $key from system.", null, "DeviceUtil.kt", "afterPrivacyAgree", 184)
                // The write goes through apply, so the result is returned without waiting for it
                // to be stored.
                DeviceInfoCache.getDeviceInfoCache(context).edit().let {
                    it.putString(key, result)
                    it.apply()
                }
                return result
            } else {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "sdk has not been initialized!", null, "DeviceUtil.kt", "afterPrivacyAgree", 175)
            }
        } else {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "Privacy agreement is not granted!", null, "DeviceUtil.kt", "afterPrivacyAgree", 171)
        }
        return " "
    }

    /**
     * 获取屏幕宽度
     * @return px
     */
    fun getScreenWidthPixel(): Int {
        return BaseSDKContext.appContext.resources.displayMetrics.widthPixels
    }

    /**
     * 获取屏幕高度
     * @return px
     */
    fun getScreenHeightPixel(): Int {
        return BaseSDKContext.appContext.resources.displayMetrics.heightPixels
    }

    /**
     * 获取设备屏幕状态栏高度
     * @return px
     */
    fun getStatusBarHeight(): Int {
        val resources = BaseSDKContext.appContext.resources
        // Looks up the platform's own status_bar_height dimension; an id of 0 means it is absent,
        // giving a height of 0.
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }

    }

    /**
     * One of the Configuration.ORIENTATION_* values, such as portrait or landscape.
     */
    val deviceOrientation: Int
        get() = BaseSDKContext.appContext.resources.configuration.orientation

    /**
     * 获取存储根目录文件，获取失败则返回空
     */
    fun getStorageDirectoryFile(): File? {
        // Null unless external storage is mounted, which makes the two size getters below return
        // 0.
        return if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) Environment.getExternalStorageDirectory() else null
    }

    /**
     * 获取存储根目录剩余空间（从系统获取可用存储空间）
     * @return bytes
     */
    fun getStorageDirectoryFreeSize(): Long {
        return getStorageDirectoryFile()?.usableSpace ?: 0
    }

    /**
     * 获取存储根目录总存储空间
     * @return bytes
     */
    fun getStorageDirectoryTotalSize(): Long {
        return getStorageDirectoryFile()?.totalSpace ?: 0
    }

    /**
     * 截取当前窗口activity的快照(包括状态栏)
     *
     * @param context
     * @return 当前窗口的快照bitmap
     */
    fun shotActivity(context: Activity): Bitmap? {
        val view = context.window.decorView
        view.isDrawingCacheEnabled = true
        view.buildDrawingCache()
        val bitmap = view.drawingCache
        var bp: Bitmap? = null
        // The copy is cropped to the decor view's measured size; an unmeasured view or a missing
        // cache yields null.
        if (view.measuredWidth != 0 && view.measuredHeight != 0 && bitmap != null) {
            bp = Bitmap.createBitmap(bitmap, 0, 0, view.measuredWidth, view.measuredHeight)
            view.isDrawingCacheEnabled = false
            view.destroyDrawingCache()
        }
        return bp
    }

    /**
     * 截取当前窗口activity的快照(不包括状态栏)
     *
     * @param activity
     * @return 当前窗口的快照bitmap
     */
    fun shotActivityNoStatusBar(activity: Activity): Bitmap? {
        val view = activity.window.decorView
        view.buildDrawingCache()
        val statusBarHeight: Int = getStatusBarHeight()

        val screenWidthPixel = getScreenWidthPixel()
        val screenHeightPixel = getScreenHeightPixel()
        view.isDrawingCacheEnabled = true
        // Returns null while the view has no drawing cache; the crop stays within the cache.
        val cache = view.drawingCache ?: return null
        // The crop starts below the status bar: with a 1080x2340 screen and cache and an 80 px
        // bar, the result is 1080x2260 taken from y 80.
        val bitmap =
                Bitmap.createBitmap(cache, 0, statusBarHeight, minOf(screenWidthPixel, cache.width), minOf(screenHeightPixel, cache.height) - statusBarHeight)
        view.destroyDrawingCache()
        return bitmap
    }

    /**
     * In-memory IMEI that getImei reuses across calls without querying again.
     */
    internal var gImei = ""
    internal fun hasImeiPermission(context: Context): Boolean {
        // The IMEI is read only with READ_PHONE_STATE granted and on API 28 (Android 9) or lower.
        return context.isPermissionGranted(Manifest.permission.READ_PHONE_STATE) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
    }

    val isAndroidTablet: Boolean
        get() = deviceIsTablet

    val deviceModel: String
        get() {
            return afterPrivacyAgree(PRODUCT_MODEL, { Build.MODEL }, false)
        }

    val deviceName: String
        get() = deviceModel

    val manufacture: String
        get() {
            return afterPrivacyAgree(PRODUCT_MANUFACTURER, { Build.MANUFACTURER }, false)
        }

    /**
     * Android ID read through the privacy and init gate, cached under ANDROID_ID.
     */
    fun getDeviceId(context: Context): String {
        return afterPrivacyAgree(ANDROID_ID, {
            Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        })
    }

    fun getEncryptKey(context: Context): String {
        // Returns exactly the getDeviceId value, so both share one cache entry.
        return getDeviceId(context = context)
    }

    private const val INVALID_IMEI = "000000000000000"

    fun getImei(context: Context): String {
        return afterPrivacyAgree(IMEI, {
            if (gImei.isNotBlank()) {
                return@afterPrivacyAgree gImei
            }
            // VooV or SDK builds use the Android ID instead of the telephony IMEI.
            if (BaseSDKContext.isVooV || BaseSDKContext.isSDK) {
                gImei = getDeviceId(context)
            } else {
                gImei = if (hasImeiPermission(context)) {
                    val tmpImei = try {
                        val telephonyManager = context
                                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                        telephonyManager.deviceId ?: ""
                    } catch (t: Throwable) {
                        LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "get imei failed.", t, "DeviceUtil.kt", "invoke", 208)
                        ""
                    }
                    // With permission, a blank or failed read becomes INVALID_IMEI. Without
                    // permission the value is "", which the cache treats as absent, so later calls
                    // query again.
                    tmpImei.ifBlank { INVALID_IMEI }
                } else {
                    LoggerHolder.log(ILogger.LEVEL_WARNING, LogTag.DEFAULT.name, "no permission to get imei", null, "DeviceUtil.kt", "invoke", 217)
                    ""
                }
            }
            LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "imei length = ${gImei.length}", null, "DeviceUtil.kt", "invoke", 221)
            gImei
        })
    }
}
