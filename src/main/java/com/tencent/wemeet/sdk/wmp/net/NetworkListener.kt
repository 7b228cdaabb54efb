/*
 * Defines the contract for network monitors. register, request and unRegister control
 * notifications to an OnChangeListener, and the getters expose connection state, type code and
 * signal strength. Type codes are separate constants, not a ranking: Ethernet's 500 lies between
 * 4G and 5G. getMobileExactType turns a mobile subtype into one of these codes for both
 * subclasses.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.content.Context
import android.telephony.TelephonyManager

/**
 * 监听网络状态变化的抽象类
 */
abstract class NetworkListener {
    /**
     * Every networkType argument is one of the TYPE_ codes below. signalStrength is whatever the
     * implementation reports.
     */
    interface OnChangeListener {
        fun onDisconnected(networkType: Int)
        fun onConnected(networkType: Int)
        fun onSignalStrengthChanged(signalStrength: Int)
    }

    companion object {
        const val TYPE_NONE = 0   //没网
        const val TYPE_WIFI = 100  //wifi
        const val TYPE_MOBILE_2G = 200  //移动网络 - 2G
        const val TYPE_MOBILE_3G = 300  //移动网络 - 3G
        const val TYPE_MOBILE_4G = 400  //移动网络 - 4G
        const val TYPE_MOBILE_5G = 600  //移动网络 - 5G
        const val TYPE_ETHERNET = 500  //有线网络

        const val TAG = "NetworkListener"
    }

    /**
     * 调用register后，当网络状态变化时发出通知，在子类内实现
     */
    internal abstract fun register(context: Context, changeListener: OnChangeListener)

    /**
     * 主动调用请求网络状态
     */
    internal abstract fun request(context: Context)

    /**
     * 取消监听网络变化 - 在生命周期结束的回调内需要取消监听
     */
    internal abstract fun unRegister()


    /**
     * 获取当前网络类型
     */
    internal abstract fun getNetWorkType(): Int

    /**
     * 获取网络信号强度
     */
    internal abstract fun getNetWorkSignalStrength(): Int

    /**
     * 获取网络连接状态
     */
    internal abstract fun isNetWorkConnected(): Boolean


    /**
     * Matches the int against TelephonyManager network-type constants. Example: NETWORK_TYPE_LTE
     * gives 400 and NETWORK_TYPE_NR gives 600. Unmatched values fall back to the subtype name, and
     * NETWORK_TYPE_GSM named "GSM" ends as TYPE_NONE.
     */
    protected fun getMobileExactType(context: Int, subTypeName: String): Int {
        return when (context) {
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPAP -> TYPE_MOBILE_3G
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS,
            TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_CDMA -> TYPE_MOBILE_2G
            TelephonyManager.NETWORK_TYPE_LTE -> TYPE_MOBILE_4G
            TelephonyManager.NETWORK_TYPE_NR -> TYPE_MOBILE_5G
            else -> {
                when {
                    // TD-SCDMA and WCDMA match in any case, but CDMA2000 must match exactly, so
                    // "cdma2000" gives TYPE_NONE.
                    subTypeName.equals("TD-SCDMA", ignoreCase = true) ||
                            subTypeName.equals("WCDMA", ignoreCase = true) ||
                            "CDMA2000" == subTypeName -> TYPE_MOBILE_3G
                    else -> TYPE_NONE
                }
            }
        }
    }

}
