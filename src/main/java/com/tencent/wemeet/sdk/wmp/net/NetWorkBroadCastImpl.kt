/*
 * Watches the legacy connectivity-change broadcast and reports connection state and a coarse
 * network type to one OnChangeListener. register stores the context and listener and adds the
 * receiver. Each broadcast, and each request call, queries ConnectivityManager again through
 * isNetWorkConnected and getNetWorkType. unRegister clears both fields, so later queries give
 * TYPE_NONE and "connected". Signal strength is the constant given to the constructor.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

class NetWorkBroadCastImpl(private val netWorkSignalStrength: Int) : NetworkListener() {

    /**
     * One receiver instance per object, so unRegister removes the same object that register added.
     */
    private val mReceiver = ConnectivityReceiver()
    private var mContext: Context? = null
    private var mOnChangeListener: OnChangeListener? = null

    private inner class ConnectivityReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            val state = isNetWorkConnected()
            val type = getNetWorkType()
            LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "net type = $type, state = $state", null,
                "NetWorkBroadCastImpl.kt", "onReceive", 90)
            // Every broadcast produces one callback, even when state and type match the previous
            // broadcast, since no earlier value is kept for comparison.
            if (state) {
                mOnChangeListener?.onConnected(type)
            } else {
                mOnChangeListener?.onDisconnected(type)
            }
        }
    }

    @SuppressLint("MissingPermission")
    override fun getNetWorkType(): Int {
        // With no context, as before register or after unRegister, the block is skipped and
        // TYPE_NONE is returned.
        mContext?.apply {
            val connectivityManager =
                (this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)
                    ?: return TYPE_NONE
            connectivityManager.activeNetworkInfo?.apply {
                // Example: a mobile network with LTE subtype yields TYPE_MOBILE_4G through
                // getMobileExactType, while VPN, Bluetooth or any other legacy type yields
                // TYPE_NONE.
                return when (type) {
                    ConnectivityManager.TYPE_WIFI -> TYPE_WIFI
                    ConnectivityManager.TYPE_ETHERNET -> TYPE_ETHERNET
                    ConnectivityManager.TYPE_MOBILE -> getMobileExactType(
                        this.subtype,
                        this.subtypeName
                    )
                    else -> TYPE_NONE
                }
            }
        }
        return TYPE_NONE
    }

    @SuppressLint("MissingPermission")
    override fun isNetWorkConnected(): Boolean {
        LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "call isNetWorkConnected", null,
            "NetWorkBroadCastImpl.kt", "isNetWorkConnected\$app_release", 48)
        // If mContext is null, the cast below throws, the catch logs it, and the method reports
        // connected.
        val systemService = mContext?.getSystemService(Context.CONNECTIVITY_SERVICE)
        try {
            val connectivityManager = systemService as ConnectivityManager
            val info = connectivityManager.activeNetworkInfo
            if (info != null && info.isConnected) {
                return info.state == NetworkInfo.State.CONNECTED
            }
            return false
        } catch (e: Exception) {
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e,
                "NetWorkBroadCastImpl.kt", "isNetWorkConnected\$app_release", 59)
        }
        // Treated as connected when the state cannot be determined
        return true
    }

    override fun getNetWorkSignalStrength(): Int {
        return netWorkSignalStrength
    }

    override fun register(context: Context, changeListener: OnChangeListener) {
        mContext = context
        val intentFilter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // The permission argument limits delivery to broadcasters holding it, and the null
        // scheduler runs onReceive on the main thread.
        context.registerReceiver(mReceiver,
            intentFilter,
            "com.tencent.wemeet.permission.receiver",
            null)
        mOnChangeListener = changeListener
    }

    override fun request(context: Context) {
        if (isNetWorkConnected()) {
            mOnChangeListener?.onConnected(getNetWorkType())
        } else {
            mOnChangeListener?.onDisconnected(getNetWorkType())
        }
    }

    override fun unRegister() {
        // A second call, or a call before register, does nothing because mContext is null.
        mContext?.unregisterReceiver(mReceiver)
        mOnChangeListener = null
        mContext = null
    }
}
