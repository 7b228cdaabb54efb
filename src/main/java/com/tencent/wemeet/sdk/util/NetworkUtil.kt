/*
 * Gathers device network details from Android's ConnectivityManager and java.net.NetworkInterface.
 * getNetworkInterfacesInfo walks the system interfaces and keeps only the one whose name matches
 * the active network's link properties. For it, the function records the MTU, the masks of
 * site-local addresses and the IPv4 addresses. It then attaches gateways, taken from default
 * routes across all networks and keyed by interface name. The two serializers turn that list into
 * a JSON array, and the extension variant returns an empty string if building fails.
 */
package com.tencent.wemeet.sdk.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.Keep
import com.tencent.wemeet.sdk.base.app.BaseSDKContext
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.net.Inet4Address
import java.net.InetAddress
import java.net.InterfaceAddress
import java.net.NetworkInterface
import org.json.JSONArray
import org.json.JSONObject


object NetworkUtil {

    @Keep
    data class NetworkInterfaceInfo(
        var interfaceName: String = "",
        var mtu: Int = 0,
        var subnetMasks: List<String> = listOf(),
        var gateWays: List<String> = listOf(),
        var ips: List<String> = listOf()
    )

    /**
     * 是否已连接网络
     */
    public fun isConnected(context: Context): Boolean {
        val connectivityManager = getConnectivityManager(context)
        /**
         * When no network is active the capabilities can be null, and the == true comparison below
         * turns that into false.
         */
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /**
     * 获取本机的IP地址，返回字符串IP， 如 192.168.179.22
     */
    public fun getLocalIpAddress(): String {
        try {
            // Returns the first non-loopback IPv4 address in enumeration order. With several
            // interfaces up, such as Wi-Fi and cellular, the result follows that order, not which
            // network is active. Any exception yields an empty string.
            for (networkInterface in NetworkInterface.getNetworkInterfaces()) {
                for (address in networkInterface.inetAddresses) {
                    if (!address.isLoopbackAddress && address is Inet4Address) {
                        return address.hostAddress ?: ""
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    /**
     *
     * 获取当前活动网络接口的网关地址、MTU、子网掩码、IP，返回 List<NetworkInterfaceInfo>
     */
    public fun getNetworkInterfacesInfo(): List<NetworkInterfaceInfo> {
        val interfaceInfoList: MutableList<NetworkInterfaceInfo> = mutableListOf()
        // This call sits outside any try block, so a SocketException from enumeration reaches the
        // caller.
        val interfaces = NetworkInterface.getNetworkInterfaces()

        // 这里先取得当前活动的网络接口名称
        val activeInterfaceName = getActiveInterfaceName()
        for (networkInterface in interfaces) {
            val networkInterfaceInfo = NetworkInterfaceInfo()
            val interfaceName = networkInterface.name

            // If there is no active network, activeInterfaceName is null, every interface is
            // skipped and the function returns an empty list.
            if (activeInterfaceName == null || activeInterfaceName != interfaceName) {
                LoggerHolder.log(
                    ILogger.LEVEL_DEBUG,
                    LogTag.DEFAULT.name,
                    "skip not activate interface: $interfaceName",
                    null,
                    "NetworkUtil.kt",
                    "getNetworkInterfacesInfo",
                    94
                )
                continue
            }

            val mtu = networkInterface.mtu

            val subnetMaskList: MutableList<String> = mutableListOf()
            val ipList: MutableList<String> = mutableListOf()
            val interfaceAddresses = networkInterface.interfaceAddresses
            // Masks are not de-duplicated. Two site-local addresses with the same prefix length on
            // one interface add the same mask twice.
            for (interfaceAddress in interfaceAddresses) {
                // 获取子网掩码
                val subnetMask = getSubnetMask(interfaceAddress)
                LoggerHolder.log(
                    ILogger.LEVEL_DEBUG,
                    LogTag.DEFAULT.name,
                    "current mask is: $subnetMask",
                    null,
                    "NetworkUtil.kt",
                    "getNetworkInterfacesInfo",
                    105
                )
                // getSubnetMask returns an empty string for non-site-local addresses and on
                // failure, so those addresses add no mask.
                if (subnetMask.isNotEmpty()) {
                    subnetMaskList.add(subnetMask)
                }

                // 获取IP
                interfaceAddress.address?.let { address ->
                    if (address is Inet4Address) {
                        // Only IPv4 addresses go into ips, so IPv6 addresses on the interface are
                        // left out.
                        address.hostAddress?.let { ip ->
                            ipList.add(ip)
                        }
                    }
                }
            }

            networkInterfaceInfo.interfaceName = interfaceName
            networkInterfaceInfo.mtu = mtu
            networkInterfaceInfo.subnetMasks = subnetMaskList
            networkInterfaceInfo.ips = ipList
            interfaceInfoList.add(networkInterfaceInfo)
        }

        // 获取网关ip信息
        val interfaceInfoMap = getGatewayIps()

        for (interfaceInfo in interfaceInfoList) {
            val gateways = interfaceInfoMap[interfaceInfo.interfaceName]
            if (gateways != null) {
                interfaceInfo.gateWays = gateways
            }
        }

        return interfaceInfoList
    }

    /**
     * 序列化网络信息到字符串
     */
    public fun serializeNetworkInfoListToJson(infoList: List<NetworkInterfaceInfo>): String {
        val jsonArray = JSONArray()

        for (info in infoList) {
            val jsonObject = JSONObject()
            jsonObject.put("interface_name", info.interfaceName)
            jsonObject.put("mtu", info.mtu)

            val subnetMasksJsonArray = JSONArray()
            for (subnetMask in info.subnetMasks) {
                subnetMasksJsonArray.put(subnetMask)
            }

            val gateWaysJsonArray = JSONArray()
            for (gateway in info.gateWays) {
                gateWaysJsonArray.put(gateway)
            }

            val ipsJsonArray = JSONArray()
            for (ip in info.ips) {
                ipsJsonArray.put(ip)
            }

            jsonObject.put("subnet_masks", subnetMasksJsonArray)
            jsonObject.put("gateways", gateWaysJsonArray)
            jsonObject.put("ips", ipsJsonArray)
            jsonArray.put(jsonObject)
        }
        return jsonArray.toString()
    }

    /**
     * 序列化网络信息到字符串，出错时返回空字符串
     */
    public fun List<NetworkInterfaceInfo>.serializeNetworkInfoToJson(): String {
        val jsonArray = JSONArray()
        // runCatching captures any exception thrown while building the array.
        val ret = runCatching {
            for (info in this) {
                val jsonObject = JSONObject()
                jsonObject.put("interface_name", info.interfaceName)
                jsonObject.put("mtu", info.mtu)

                val subnetMasksJsonArray = JSONArray()
                for (subnetMask in info.subnetMasks) {
                    subnetMasksJsonArray.put(subnetMask)
                }

                val gateWaysJsonArray = JSONArray()
                for (gateway in info.gateWays) {
                    gateWaysJsonArray.put(gateway)
                }

                val ipsJsonArray = JSONArray()
                for (ip in info.ips) {
                    ipsJsonArray.put(ip)
                }

                jsonObject.put("subnet_masks", subnetMasksJsonArray)
                jsonObject.put("gateways", gateWaysJsonArray)
                jsonObject.put("ips", ipsJsonArray)
                jsonArray.put(jsonObject)
            }
        }
        // On failure this returns "" from the whole function, discarding the partly filled array.
        ret.getOrElse {
            return ""
        }
        return jsonArray.toString()
    }

    // private function
    private fun getConnectivityManager(context: Context): ConnectivityManager {
        return context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    private fun getActiveInterfaceName(): String? {
        // Uses the SDK's application context rather than a caller-supplied one. The result is null
        // when there is no active network or it has no link properties.
        val manager = getConnectivityManager(BaseSDKContext.appContext)
        return manager.getLinkProperties(manager.activeNetwork)?.interfaceName
    }

    private fun getGatewayIps(): Map<String, List<String>> {
        val interfaceInfoMap: MutableMap<String, List<String>> = mutableMapOf()
        val manager = getConnectivityManager(BaseSDKContext.appContext)
        // allNetworks also includes networks that are not active, so the map can hold entries for
        // several interfaces. getNetworkInterfacesInfo reads only the entry for the active
        // interface.
        val networks = manager.allNetworks

        for (network in networks) {
            val linkProperties = manager.getLinkProperties(network) ?: continue
            // 获取网络interface信息
            val interfaceName = linkProperties.interfaceName

            // 获取当前网络的网关信息
            val routes = linkProperties.routes.filter { it.isDefaultRoute }

            // Only default routes are kept, so this list can mix IPv4 and IPv6 gateways. Routes
            // without a gateway add nothing.
            val gateWayList: MutableList<String> = mutableListOf()
            for (route in routes) {
                val gateway = route.gateway
                gateway?.hostAddress?.let {
                    gateWayList.add(it)
                }
            }

            if (interfaceName != null) {
                // If two networks report the same interface name, the later one overwrites the
                // earlier entry.
                interfaceInfoMap[interfaceName] = gateWayList
            }
        }
        return interfaceInfoMap
    }

    private fun calculateSubnetMask(prefixLength: Int): String {
        try {
            val mask = -0x1 shl 32 - prefixLength
            val bytes = byteArrayOf(
                (mask ushr 24 and 0xff).toByte(),
                (mask ushr 16 and 0xff).toByte(),
                (mask ushr 8 and 0xff).toByte(),
                (mask and 0xff).toByte()
            )
            // Four bytes always give an Inet4Address, so hostAddress is the dotted-decimal form.
            return InetAddress.getByAddress(bytes).hostAddress ?: ""
        } catch (e:java.lang.Exception){
            e.printStackTrace()
        }
        return ""
    }

    private fun getSubnetMask(interfaceAddress: InterfaceAddress) : String {
        // Only site-local addresses get a mask; for IPv4 these are 10/8, 172.16/12 and 192.168/16.
        // A public or link-local address returns "" and is dropped by the caller.
        if (interfaceAddress.address.isSiteLocalAddress) {
            return calculateSubnetMask(interfaceAddress.networkPrefixLength.toInt())
        }
        return ""
    }
}
