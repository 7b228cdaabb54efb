/*
 * Tracks connectivity through one ConnectivityManager.NetworkCallback and caches the connected
 * flag, network type and signal strength in fields that the getters return without querying the
 * system. The init block seeds type and the flag from the active network using the application
 * context. register calls request, which needs CHANGE_NETWORK_STATE or WRITE_SETTINGS, and then
 * requests a network with mCallback. Callbacks update the fields on the callback's thread and post
 * listener notifications through BaseSDKContext.runOnMainThread. unRegister removes the callback
 * and clears context and listener.
 */
package com.tencent.wemeet.sdk.wmp.net

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkProperties
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.base.ktextensions.isPermissionGranted
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

@SuppressLint("MissingPermission")
class NetWorkCallbackImpl : NetworkListener() {
    /**
     * A single callback object, so unRegister can pass the same instance that requestNetwork
     * received.
     */
    private val mCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "onAvailable ", null,
                "NetWorkCallbackImpl.kt", "onAvailable", 97)
            // updateType runs before the flag flips. The posted block reads getNetWorkType() when
            // it runs, so it reports the type cached at that moment, which a later callback may
            // already have changed.
            updateType(network)
            mConnected = true
            BaseSDKContext.runOnMainThread {
                mOnChangeListener?.onConnected(getNetWorkType())
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "disconnect", null,
                "NetWorkCallbackImpl.kt", "onLost", 107)
            mConnected = false
            // The posted block passes TYPE_NONE, whatever type holds when it runs.
            type = TYPE_NONE
            BaseSDKContext.runOnMainThread {
                mOnChangeListener?.onDisconnected(TYPE_NONE)
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            networkCapabilities: NetworkCapabilities
        ) {
            super.onCapabilitiesChanged(network, networkCapabilities)
            // Signal strength is read only on API 29 and above. Below that it stays 0. Each
            // capabilities change notifies the listener, even when the value is unchanged.
            if (Build.VERSION_CODES.Q <= Build.VERSION.SDK_INT) {
                signalStrength = networkCapabilities.signalStrength
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "networkCapabilities.signalStrength = $signalStrength", null,
                    "NetWorkCallbackImpl.kt", "onCapabilitiesChanged", 120)
                BaseSDKContext.runOnMainThread {
                    mOnChangeListener?.onSignalStrengthChanged(signalStrength)
                }
            }
            LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "onCapabilitiesChanged $networkCapabilities", null,
                "NetWorkCallbackImpl.kt", "onCapabilitiesChanged", 126)
        }

        override fun onUnavailable() {
            super.onUnavailable()
            LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "onUnavailable ", null,
                "NetWorkCallbackImpl.kt", "onUnavailable", 131)
        }

        override fun onLinkPropertiesChanged(network: Network, linkProperties: LinkProperties) {
            super.onLinkPropertiesChanged(network, linkProperties)
            LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "onLinkPropertiesChanged ", null,
                "NetWorkCallbackImpl.kt", "onLinkPropertiesChanged", 136)
        }
    }

    /**
     * type and mConnected are written on the callback thread and read by getters from other
     * threads.
     */
    @Volatile
    private var type: Int = TYPE_NONE
    private var signalStrength: Int = 0
    @Volatile
    private var mConnected = true
    private var mContext: Context? = null

    private var mOnChangeListener: OnChangeListener? = null

    /**
     * Uses the application context because mContext is not set until request.
     * getNetworkTypeApiCurrent is called for its side effect on type. A null capabilities result
     * makes mConnected false.
     */
    init {
        val systemService = BaseSDKContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE)
        try {
            val connectManager = systemService as ConnectivityManager
            getNetworkTypeApiCurrent(connectManager)
            mConnected =
                connectManager.getNetworkCapabilities(connectManager.activeNetwork)?.hasCapability(
                    NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        } catch (e: Exception) {
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, null, e,
                "NetWorkCallbackImpl.kt", "<init>", 43)
        }
    }

    override fun getNetWorkSignalStrength(): Int {
        return signalStrength
    }

    override fun isNetWorkConnected(): Boolean {
        return mConnected
    }

    override fun getNetWorkType(): Int {
        return type
    }

    /**
     * The listener is assigned after request. Notifications read mOnChangeListener inside the
     * posted block, not when the callback fires.
     */
    override fun register(context: Context, changeListener: OnChangeListener) {
        request(context)
        mOnChangeListener = changeListener
    }

    override fun request(context: Context) {
        mContext = context
        // Without either permission no callback is registered, so the cached values keep what init
        // computed.
        if (context.isPermissionGranted(Manifest.permission.CHANGE_NETWORK_STATE)
            || context.isPermissionGranted(Manifest.permission.WRITE_SETTINGS)
        ) {
            val manager = getConnectManager()
            val request = NetworkRequest.Builder()
                .build()
            try {
                // manager is null only if the context yields no ConnectivityManager, and then
                // nothing is requested. A Throwable here is only logged and leaves the cached
                // state as it was.
                manager?.requestNetwork(request, mCallback)
                LoggerHolder.log(ILogger.LEVEL_DEBUG, LogTag.DEFAULT.name, "request network by $manager", null,
                    "NetWorkCallbackImpl.kt", "request\$app_release", 211)
            } catch (e: Throwable) {
                LoggerHolder.log(ILogger.LEVEL_FAULT, LogTag.DEFAULT.name, "no permission to request network by other reason: ${e.message}", null,
                    "NetWorkCallbackImpl.kt", "request\$app_release", 213)
            }
        } else {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "no permission to request network", null,
                "NetWorkCallbackImpl.kt", "request\$app_release", 216)
        }
    }

    override fun unRegister() {
        try {
            val manager = getConnectManager()
            manager?.unregisterNetworkCallback(mCallback)
        } catch (e: Exception) {
            // The callback was not registered.
        }
        // Clearing the context makes getConnectManager return null, so a late onAvailable leaves
        // type unchanged in updateType.
        mContext = null
        mOnChangeListener = null
    }

    private fun getConnectManager(): ConnectivityManager? {
        return mContext?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
    }

    private fun getConnectedByNetworkInfo(manager: ConnectivityManager): Boolean {
        getNetworkType(manager)
        val netInfo = manager.activeNetworkInfo
        return netInfo != null && netInfo.isConnected
    }

    /**
     * Writes type as a side effect. A null manager or no active NetworkInfo gives TYPE_NONE. Any
     * type other than Wi-Fi or Ethernet, not only mobile, is mapped through its subtype, but only
     * when connected. Otherwise it is TYPE_NONE.
     */
    private fun getNetworkType(manager: ConnectivityManager?): Int {
        val netInfo = manager?.activeNetworkInfo ?: return TYPE_NONE.also { type = it }
        var tmpType: Int = TYPE_NONE
        when (netInfo.type) {
            ConnectivityManager.TYPE_WIFI -> {
                tmpType = TYPE_WIFI
            }
            ConnectivityManager.TYPE_ETHERNET -> {
                tmpType = TYPE_ETHERNET
            }
            else -> {
                if (netInfo.isConnected) {
                    tmpType = getMobileExactType(netInfo.subtype, netInfo.subtypeName)
                }
            }
        }
        type = tmpType
        return type
    }

    @SuppressLint("MissingPermission")
    private fun updateType(network: Network) {
        val manager = getConnectManager() ?: return
        val capabilities = manager.getNetworkCapabilities(network)
        if (capabilities == null) {
            LoggerHolder.log(ILogger.LEVEL_ERROR, LogTag.DEFAULT.name, "capabilities is null ", null,
                "NetWorkCallbackImpl.kt", "updateType", 166)
            return
        }
        if (capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            type = TYPE_WIFI
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "updateType: WIFI ", null,
                "NetWorkCallbackImpl.kt", "updateType", 172)
        } else if (capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "updateType: eth", null,
                "NetWorkCallbackImpl.kt", "updateType", 175)
            type = TYPE_ETHERNET
        } else if (capabilities!!.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            val netInfo = manager.activeNetworkInfo ?: return
            type = getMobileExactType(netInfo.subtype, netInfo.subtypeName)
            LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, "updateType: mobile type = ${getNetWorkType()}", null,
                "NetWorkCallbackImpl.kt", "updateType", 182)
        }
    }

    /**
     * Both INTERNET and VALIDATED are required. Example: validated Ethernet is not Wi-Fi, so
     * getNetworkType gives TYPE_ETHERNET and stores it. An unvalidated network returns TYPE_NONE
     * without writing type.
     */
    fun getNetworkTypeApiCurrent(manager: ConnectivityManager?): Int {
        if (manager == null) return TYPE_NONE

        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return TYPE_NONE

        val canState = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) and
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        val canWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
        return if (canState) {
            if (canWifi) TYPE_WIFI.also { type = it } else getNetworkType(manager)
        } else {
            TYPE_NONE
        }
    }

}
