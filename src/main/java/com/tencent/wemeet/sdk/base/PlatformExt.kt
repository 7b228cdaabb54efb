/*
 * Acts as a singleton bridge between Android and native code. Its @JvmStatic functions answer
 * questions about the device, network, storage, clipboard, locale and process, mostly by
 * delegating to SDK utilities or system services through one application Context read when the
 * object is first touched, so BaseSDKContext must be initialized before that. registerReceiver
 * wires a network listener, a headset broadcast receiver, memory callbacks and a signal-strength
 * listener. Their callbacks update shared fields (headset flag, cellular and wifi strength) and
 * push each change to native through the external functions at the end. The locale, collator,
 * process UID, UUID and listed asset folders are computed once and reused.
 */
package com.tencent.wemeet.sdk.base

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothHeadset
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.AssetManager
import android.content.res.Configuration
import android.media.AudioManager
import android.net.DhcpInfo
import android.net.TrafficStats
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Debug
import android.os.LocaleList
import android.os.Process
import android.telephony.PhoneStateListener
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import android.util.Log

import androidx.annotation.Keep

import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.base.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.base.media.Audios
import com.tencent.wemeet.sdk.base.util.ProcessUtil
import com.tencent.wemeet.sdk.os.ROMs
import com.tencent.wemeet.sdk.security.EnvironmentChecker
import com.tencent.wemeet.sdk.util.ClipboardUtil
import com.tencent.wemeet.sdk.util.DeviceUtil
import com.tencent.wemeet.sdk.util.NetworkUtil
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import com.tencent.wemeet.sdk.wmp.net.NetWorkListenerFactory
import com.tencent.wemeet.sdk.wmp.net.NetworkListener

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.net.InetAddress
import java.net.SocketException
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.text.Collator
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.WeakHashMap

/**
 * c++ 依赖JAVA 实现的Function
 */

@SuppressLint("StaticFieldLeak")
@Keep
object PlatformExt {

    /**
     * Runs before the mContext initializer below because object initializers run in declaration
     * order, so the warning is logged first; it only logs, and initialization carries on reading
     * appContext.
     */
    init {
        if (!BaseSDKContext.isInitialized) {
            Log.e("PlatformExt", "BaseSDKContext has not been initialized")
        }
    }

    /**
     * Captured once when the object initializes; every Context-based query, clipboard call and
     * registration in this object goes through this same instance.
     */
    @JvmStatic
    private val mContext: Context = BaseSDKContext.appContext

    @SuppressLint("MissingPermission")
    @JvmStatic
    private fun getSSID(): String {
        // On API levels below O_MR1 the SSID is read from the current Wi-Fi connection info; on
        // O_MR1 and later, or when that SSID is null, the placeholder string is returned instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1) {
            val info =
                (mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
            if (info.ssid != null) {
                return info.ssid
            }
        }
        return "<unknown-ssid-without-permission>"
    }

    @JvmStatic
    @Throws(UnknownHostException::class)
    private fun getGatewayIP(): String? {
        // DhcpInfo stores the gateway as an int whose low byte is the first address octet, so
        // writing it through a little-endian view puts the octets in address order: gateway
        // 0x0101A8C0 yields bytes C0 A8 01 01, that is 192.168.1.1. Returns null when no DHCP info
        // is available.
        val wifiService = mContext.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val dhcpInfo: DhcpInfo = wifiService.dhcpInfo ?: return null
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN)
        buffer.asIntBuffer().put(dhcpInfo.gateway)
        return InetAddress.getByAddress(buffer.array()).hostAddress
    }

    /**
     * Read on every access; the !! throws if no build info provider has been set on
     * BaseSDKContext.
     */
    @JvmStatic
    val appVersion: String
        get() = BaseSDKContext.buildInfoProvider!!.getAppVersion()

    /**
     * Defaults to 100 and is never updated inside this object, so it keeps whatever value an
     * outside caller last assigned.
     */
    @JvmStatic
    var batteryLevel = 100

    @JvmStatic
    private fun getManufacture() = DeviceUtil.manufacture

    @JvmStatic
    private fun isAndroidTablet() = DeviceUtil.isAndroidTablet

    @JvmStatic
    private fun getIpAddress(): String = NetworkUtil.getLocalIpAddress()

    @JvmStatic
    @Throws(SocketException::class)
    private fun getNetworkInterfacesInfo(): String =
        NetworkUtil.serializeNetworkInfoListToJson(NetworkUtil.getNetworkInterfacesInfo())

    /**
     * Caches asset folder listings by path; because keys are weakly held, an entry can vanish once
     * its path string is no longer referenced elsewhere, and the next call simply lists the folder
     * again.
     */
    private val weakAssetListHashMap: WeakHashMap<String, Array<String>> = WeakHashMap()

    /**
     * A null listing is stored as an empty array, so a missing folder is cached and returned as
     * empty rather than null.
     */
    @JvmStatic
    @Throws(IOException::class)
    private fun getAssetList(filePath: String) =
        weakAssetListHashMap.getOrPut(filePath) { BaseSDKContext.appContext.assets.list(filePath) ?: arrayOf() }

    private val myUid by lazy {
        Process.myUid()
    }

    @JvmStatic
    private fun GetApplicationID(): String = ProcessUtil.GetApplicationID()

    @JvmStatic
    private fun hasSystemFeature(feature: String): Boolean = mContext.packageManager.hasSystemFeature(feature)

    @JvmStatic
    private fun getRomName() = ROMs.getRomInfoAsPossible()?.name ?: "UNKNOWN"

    @JvmStatic
    private fun isRootDevice() = EnvironmentChecker.isRootDevice

    @JvmStatic
    private fun isUsingRiskApp() = EnvironmentChecker.isUsingRiskApp

    @JvmStatic
    private fun installedAntiFraudAppCount(): Long = EnvironmentChecker.usingAntiFraudAppNumber

    @JvmStatic
    private fun isEmulator() = EnvironmentChecker.isEmulator

    @JvmStatic
    private fun getAndroidID() = DeviceUtil.getDeviceId(mContext)

    @JvmStatic
    private fun getDeviceName() = DeviceUtil.deviceName

    @JvmStatic
    private fun getDeviceModel() = DeviceUtil.deviceModel

    /**
     * Adds received and sent bytes for this app's UID, e.g. rx 1000 and tx 500 give 1500. If
     * either counter is TrafficStats.UNSUPPORTED the sum would be meaningless, so UNSUPPORTED is
     * returned instead, and any exception is logged and gives 0.
     */
    @JvmStatic
    private fun getTotalTrafficBytesOfApp(): Long = try {
        val rx = TrafficStats.getUidRxBytes(myUid)
        val tx = TrafficStats.getUidTxBytes(myUid)
        if (rx != TrafficStats.UNSUPPORTED.toLong() && tx != TrafficStats.UNSUPPORTED.toLong()) {
            rx + tx
        } else {
            TrafficStats.UNSUPPORTED.toLong()
        }
    } catch (e: Exception) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "error msg: ${e.message}", null,
            "PlatformExt.kt", "getTotalTrafficBytesOfApp", 431
        )
        0
    }

    /**
     * Same rule as the per-app total but over the whole device: UNSUPPORTED when either direction
     * is unavailable, 0 after a logged exception.
     */
    @JvmStatic
    private fun getTotalTrafficBytesOfSystem(): Long = try {
        val rx = TrafficStats.getTotalRxBytes()
        val tx = TrafficStats.getTotalTxBytes()
        if (rx != TrafficStats.UNSUPPORTED.toLong() && tx != TrafficStats.UNSUPPORTED.toLong()) {
            rx + tx
        } else {
            TrafficStats.UNSUPPORTED.toLong()
        }
    } catch (e: Exception) {
        LoggerHolder.log(
            ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "error msg: ${e.message}", null,
            "PlatformExt.kt", "getTotalTrafficBytesOfSystem", 416
        )
        0
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    private fun getMacAddrByNetworkType(): String = ""

    /**
     * The SIM operator string is parsed as a number, e.g. "46000" gives 46000. A missing
     * TelephonyManager or an empty or null operator becomes "0" and so 0. Non-numeric text is
     * caught as NumberFormatException and gives 0, while other exceptions propagate.
     */
    @JvmStatic
    private fun getSimOperatorNumeric() = try {
        (mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.simOperator.let {
            if (it.isNullOrEmpty()) {
                "0"
            } else {
                it
            }
        }.toInt()
    } catch (e: NumberFormatException) {
        LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e, "PlatformExt.kt", "getSimOperatorNumeric", 171)
        0
    }

    @JvmStatic
    private fun isUsingVpn() = EnvironmentChecker.isUsingVpn

    @JvmStatic
    private fun getDiskSpace() = getStorageDirectorySpace()

    /**
     * Joins the two sizes with '#', e.g. total 64000 and free 12000 give "64000#12000".
     */
    private fun getStorageDirectorySpace() =
        "${DeviceUtil.getStorageDirectoryTotalSize()}#${DeviceUtil.getStorageDirectoryFreeSize()}"

    /**
     * One lazily created listener is shared by the type and connection queries and by
     * registerReceiver, so all of them see the same network state.
     */
    private val mNetworkListener by lazy {
        NetWorkListenerFactory().create()
    }

    @JvmStatic
    private fun getCellularSignalStrength() = mCellularSignalStrength

    @JvmStatic
    private fun getActiveNetworkType(): Int = mNetworkListener.getNetWorkType()

    @JvmStatic
    fun isNetworkConnected(): Boolean = mNetworkListener.isNetWorkConnected()

    @JvmStatic
    private fun copyStringToPasteboard(string: String) {
        ClipboardUtil.copyTextToClipboard(
            mContext,
            "",
            string
        )
    }

    /**
     * True only when str1 sorts strictly before str2 under the locale's collator; equal strings
     * give false.
     */
    @JvmStatic
    private fun compareString(str1: String, str2: String): Boolean = mCollator.compare(str1, str2) < 0

    @JvmStatic
    private fun clearClipBoardContent() {
        ClipboardUtil.clearClipBoardContent(mContext)
    }

    @JvmStatic
    private fun getClipBoardContent(): String = ClipboardUtil.getClipBoardContentFromNative(mContext).toString()


    /**
     * Computed once per process, so a later change of system language is not picked up. On Android
     * N and later the first entry of the locale list is used. Any locale whose name starts with
     * "zh", such as zh_TW, is replaced by zh_CN.
     */
    internal val locale: Locale by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "local = ${LocaleList.getDefault().get(0)}", null,
                "PlatformExt.kt", "invoke", 91
            )
            var local = LocaleList.getDefault().get(0)
            // 中文统一使用简体中文
            if (local.toString().startsWith("zh")) {
                local = Locale.SIMPLIFIED_CHINESE
            }
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "local changed = $local", null, "PlatformExt.kt", "invoke", 97)
            local
        } else {
            LoggerHolder.log(
                ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "local = ${Locale.getDefault()}", null,
                "PlatformExt.kt", "invoke", 100
            )
            var local = Locale.getDefault()
            if (local.toString().startsWith("zh")) {
                local = Locale.SIMPLIFIED_CHINESE
            }
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "local changed = $local", null, "PlatformExt.kt", "invoke", 105)
            local
        }
    }


    /**
     * Built from the cached locale on first comparison, which is also what first triggers locale
     * resolution if nothing else has.
     */
    private val mCollator: Collator by lazy {
        Collator.getInstance(locale)
    }

    /**
     * Every assignment, including one that repeats the current value, is forwarded to native via
     * onCellularStrengthUpdate.
     */
    private var mCellularSignalStrength: Int = 0
        set(value) {
            field = value
            // 通知 c++ 蜂窝信号变化
            onCellularStrengthUpdate(value)
        }

    // wifi信号强度
    private var mWifiSignalStrength: Int = 0

    /**
     * Pulls the current type and connection state and sends them through the same native entry the
     * listener callbacks use, so native can get the state on demand instead of waiting for a
     * change.
     */
    @JvmStatic
    fun requestNetworkState() {
        val type = getActiveNetworkType()
        val state = isNetworkConnected()
        LoggerHolder.log(
            ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "notify net type = $type, state = $state", null,
            "PlatformExt.kt", "requestNetworkState", 321
        )
        onNetworkChanged(type, state)
    }

    /**
     * Reading the level can throw SecurityException; that case is reported as level 0, the same
     * value used for a null signal.
     */
    internal fun getLevelSafely(signalStrength: SignalStrength): Int {
        return try {
            signalStrength.level
        } catch (e: SecurityException) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Each call registers new receiver, listener and callback instances, so a second call leads to
     * each event being delivered to native twice. One HeadsetPlugReceiver instance serves both the
     * wired and Bluetooth headset actions.
     */
    fun registerReceiver() {
        mNetworkListener.register(mContext, NetWorkChangeListener())
        // 耳机插拔广播监听
        val headsetPlugReceiver = HeadsetPlugReceiver()
        mContext.registerReceiver(
            headsetPlugReceiver,
            IntentFilter(AudioManager.ACTION_HEADSET_PLUG)
        )
        mContext.registerReceiver(
            headsetPlugReceiver,
            IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        )
        // 监听低内存情况
        mContext.registerComponentCallbacks(LowMemoryListener())

        // 监听信号强度
        val telephonyManager = mContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // The listener is a lazy singleton, so repeated registration reuses the same instance;
        // nothing is registered when no TelephonyManager is available.
        telephonyManager?.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS)
    }

    private val mAudioManager by lazy {
        val audioManager = BaseSDKContext.appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager
    }

    @JvmStatic
    var resumeByWebProcess = false

    // 耳机插拔状态
    @JvmStatic
    private fun isHeadsetPlugIn(): Boolean {
        return mHeadsetPlugIn
    }
    private var mHeadsetPlugIn = false

    /**
     * Both branches write the same flag, so the latest event wins: unplugging a wired headset sets
     * it false even while a Bluetooth headset stays connected.
     */
    private class HeadsetPlugReceiver : BroadcastReceiver() {
        @SuppressLint("MissingPermission")
        override fun onReceive(context: Context, intent: Intent) {
            // Instead of reading intent extras, the Bluetooth case asks the adapter for the
            // headset profile state. Connecting or disconnecting states match neither branch, so
            // the flag is unchanged and native is not notified.
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED == intent.action) {
                BluetoothAdapter.getDefaultAdapter().also { btAdapter ->
                    if (btAdapter == null) {
                        LoggerHolder.log(
                            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "This device does not support Bluetooth", null,
                            "PlatformExt.kt", "onReceive", 556
                        )
                    } else if (btAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) == BluetoothProfile.STATE_DISCONNECTED) {
                        mHeadsetPlugIn = false
                        onHeadsetPlugChanged(false)
                    } else if (BluetoothProfile.STATE_CONNECTED == btAdapter.getProfileConnectionState(
                            BluetoothProfile.HEADSET
                        )
                    ) {
                        mHeadsetPlugIn = true
                        onHeadsetPlugChanged(true)
                    }
                }
            } else if (AudioManager.ACTION_HEADSET_PLUG == intent.action) {
                // 0 是未插入
                // 1 是插入
                if (intent.hasExtra("state")) {
                    // Only a state extra of exactly 1 counts as plugged in; any other value sets
                    // false, and a broadcast without the extra changes nothing.
                    val state = intent.getIntExtra("state", 0)
                    LoggerHolder.log(
                        ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "HEADSET_PLUG state :$state", null,
                        "PlatformExt.kt", "onReceive", 570
                    )
                    mHeadsetPlugIn = state == 1
                    onHeadsetPlugChanged(state == 1)
                }
            }
        }
    }

    /**
     * Connection callbacks forward the listener's subType to native as the network type; signal
     * changes only update the wifi strength field.
     */
    private class NetWorkChangeListener : NetworkListener.OnChangeListener {
        override fun onSignalStrengthChanged(strength: Int) {
            mWifiSignalStrength = strength
        }

        override fun onConnected(subType: Int) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "onConnected", null, "PlatformExt.kt", "onConnected", 533)
            onNetworkChanged(subType, true)
        }

        override fun onDisconnected(subType: Int) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "onDisconnected", null, "PlatformExt.kt", "onDisconnected", 538)
            onNetworkChanged(subType, false)
        }
    }

    /**
     * Lazy so the same listener object is used on each registration; a null SignalStrength is
     * reported as 0, and assigning the field notifies native.
     */
    private val phoneStateListener by lazy {
        object : PhoneStateListener() {
            override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                super.onSignalStrengthsChanged(signalStrength)

                LoggerHolder.log(
                    ILogger.LEVEL_INFO, LogTag.DEFAULT.name, signalStrength.toString(), null,
                    "PlatformExt.kt", "onSignalStrengthsChanged", 65
                )
                mCellularSignalStrength =
                    if (signalStrength != null) getLevelSafely(signalStrength) else 0
            }
        }
    }

    /**
     * Forwards low-memory and trim callbacks, with the trim level unchanged, to native;
     * configuration changes are ignored.
     */
    private class LowMemoryListener : ComponentCallbacks2 {
        override fun onConfigurationChanged(newConfig: Configuration) {}
        override fun onLowMemory() {
            onLowMemoryNative()
        }

        override fun onTrimMemory(level: Int) {
            onTrimMemoryNative(level)
        }
    }

    @JvmStatic
    private val classLoader: ClassLoader
        get() = PlatformExt::class.java.classLoader

    @JvmStatic
    private fun killAllProcesses() {
        ProcessUtil.exitApp(mContext)
    }

    @JvmStatic
    private fun reboot() {
        ProcessUtil.rebootApp(mContext)
    }

    @SuppressLint("HardwareIds")
    @JvmStatic
    private fun getMacAddr(): String = ""

    /**
     * A random UUID is created on first call and reused for the rest of the process. It lives only
     * in memory, so every new process gets a different value.
     */
    @JvmStatic
    private fun getUUID(): String {
        if (mUuid.isNotEmpty()) {
            return mUuid
        }
        mUuid = UUID.randomUUID().toString()
        return mUuid
    }

    private var mUuid: String = ""

    /**
     * The !! throws if BaseSDKContext has no platform set.
     */
    @JvmStatic
    private fun installLibrary(libName: String) = BaseSDKContext.mPlatform!!.installLibrary(libName)

    @JvmStatic
    private fun isDebuggerConnected(): Boolean {
        return Debug.isDebuggerConnected()
    }

    @JvmStatic
    private fun isPermissionDenied(permissionString: String): Boolean {
        val result = !mContext.isPermissionGranted(permissionString)
        LoggerHolder.log(
            ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "isPermissionDenied = $result", null,
            "PlatformExt.kt", "isPermissionDenied", 136
        )
        return result
    }

    @JvmStatic
    private fun getImei(): String = DeviceUtil.getImei(mContext)


    @SuppressLint("HardwareIds")
    @JvmStatic
    private fun getEncryptKey(): String = DeviceUtil.getEncryptKey(mContext)

    /**
     * Reads only the first line of /proc/cpuinfo. A "key : value" line yields the trimmed value,
     * e.g. "processor : 0" gives "0"; a line with no colon or several colons is returned whole,
     * trimmed. An empty file or any read error ends in the catch and gives "".
     */
    @JvmStatic
    private fun getCpuTextInfo(): String {
        try {
            FileReader("/proc/cpuinfo").use { fr ->
                val textInfo = BufferedReader(fr).readLine()
                val splits = textInfo.split(":")
                return if (splits.size == 2) {
                    splits[1].trim()
                } else {
                    textInfo.trim()
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            return ""
        }
    }

    // 获取启动经过时间
    @JvmStatic
    private fun getStartElapsedRealtime(): Long {
        // Below Android N the process start time is unavailable and 0 is returned.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Process.getStartElapsedRealtime()
        } else 0
    }

    @JvmStatic
    private fun getActiveAudioRecordingCount(): Long {
        // Returns -1 below Android N so that "unknown" stays distinct from zero active recordings.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Audios.activeRecordingCount.toLong()
        } else -1
    }

    @JvmStatic
    fun getMemorySize(): String {
        var result = ""
        val memoryInfo = ActivityManager.MemoryInfo()
        (BaseSDKContext.appContext
            .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).apply {
            getMemoryInfo(memoryInfo)
            // Converts total RAM bytes to GiB with one decimal, e.g. 8053063680 bytes give "7.5".
            // Locale.ENGLISH keeps the decimal point a dot on every device locale.
            result = String.format(Locale.ENGLISH, "%.1f", memoryInfo.totalMem.toFloat() / (1024 * 1024 * 1024))
        }
        return result
    }

    @JvmStatic
    private fun getTimeZoneOffset(timeZoneId: String, timestamp: Long): Int {
        // The timestamp is taken in seconds and converted to milliseconds, and the offset comes
        // back in seconds, including daylight saving at that instant: "Asia/Shanghai" gives 28800.
        // An unrecognized id makes TimeZone fall back to GMT, which gives 0.
        val timeZone = TimeZone.getTimeZone(timeZoneId)
        val offset = timeZone.getOffset(timestamp * 1000)
        return offset / 1000
    }

    /**
     * These declarations are implemented natively; calling any of them before the native library
     * is loaded throws UnsatisfiedLinkError.
     */
    @JvmStatic
    private external fun onNetworkChanged(type: Int, state: Boolean)

    @JvmStatic
    external fun onMicAvailableStateChangeChanged(state: Boolean)

    @JvmStatic
    external fun onCameraAvailableStateChanged(state: Boolean)

    external fun onAppPause()

    external fun onAppResume()

    @JvmStatic
    private external fun onLowMemoryNative()

    @JvmStatic
    private external fun onTrimMemoryNative(level: Int)

    @JvmStatic
    external fun onCellularStrengthUpdate(level: Int)

    @JvmStatic
    external fun setNativeAssetManager(assetManager: AssetManager?)

    @JvmStatic
    private external fun onHeadsetPlugChanged(state: Boolean)

    /**
     * Fetched and logged on every read; the !! throws if no build info provider is set.
     */
    @JvmStatic
    val tinkerPatchId: String
        get() = BaseSDKContext.buildInfoProvider!!.getTinkerId().let {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "tinkerPatchId: $it", null, "PlatformExt.kt", "getTinkerPatchId", 152)
            it
        }

}
