/*
 * Builds a fresh mutable map of base parameters for each analytics event: the user id, fixed
 * product and instance values, the channel, the device maker, the user status and the two stored
 * language selections. Each call returns a new map, so callers can add or overwrite entries
 * freely.
 */
package analytics

import android.os.Build
import com.qb.qtranslator.qutil.DeviceIdUtil
import com.qb.qtranslator.qutil.SharedPrefsUtil
import com.qb.qtranslator.qutil.UserIdUtil

class ReportParams {
    companion object {
        fun build(channel: String): HashMap<String, String> {
            return hashMapOf<String, String>().apply {
                put("uid", UserIdUtil.getUid().toString())
                // When the user id string is empty, getUUID is used instead, then getUUID16, then
                // an empty string.
                if (get("uid")?.isEmpty() == true) {
                    put("uid", DeviceIdUtil.getUUID() ?: (DeviceIdUtil.getUUID16() ?: ""))
                }
                put("instance_id", "3")
                put("server_ip", "")
                put("server_time", "")
                put("channel", channel)
                put("product", "translator")
                put("rom_name", Build.MANUFACTURER)
                put("client_ipv6", "")
                put("user_status", UserIdUtil.getUidType().toString())
                // Language choices are stored as ints under these preference keys and sent as
                // their decimal strings.
                put("source_language", SharedPrefsUtil.getInstance().getIntOrDefault("left language btn type").toString())
                put("target_language",
                  SharedPrefsUtil.getInstance().getIntOrDefault("right language btn type").toString())
            }
        }
    }
}
