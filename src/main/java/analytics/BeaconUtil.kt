/*
 * Sets up the device-identifier and analytics SDKs once, then sends named events that carry a
 * shared set of base parameters. The companion's static entry points forward to
 * BeaconUtilCompanion. Its initialize method stores the app channel and sets the flag that isReady
 * reads, and reportWithParams reads that stored channel for every event. Call init2 before
 * report2, because the channel stays empty until initialization runs and reporting does not check
 * the flag. Long log messages are split into pieces by a helper.
 */
package analytics

import android.content.Context
import android.os.Build
import app.channel.AppChannelInfo
import com.qb.qtranslator.qutil.VersionUtil
import com.tencent.beacon.event.open.BeaconConfig
import com.tencent.beacon.event.open.BeaconEvent
import com.tencent.beacon.event.open.BeaconInitException
import com.tencent.beacon.event.open.BeaconReport
import com.tencent.beacon.event.open.EventResult
import com.tencent.qimei.sdk.IQimeiSDK
import com.tencent.qimei.sdk.QimeiSDK
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

private const val BEACON_APPKEY = "YOUR_BEACON_APP_KEY"

class BeaconUtil {
    companion object {
        /**
         * Filled from AppChannelInfo during initialize and reused as the channel parameter of
         * every report.
         */
        private var channel: String = ""

        /**
         * Set true only after the reporter starts without throwing; a failed start leaves it
         * false.
         */
        private var initialized: Boolean = false

        @JvmStatic
        fun init2(context: Context) {
            BeaconUtilCompanion.initialize(context)
        }

        fun getChannel() = channel

        fun isInitialized() = initialized

        private fun setInitialized(value: Boolean) {
            initialized = value
        }

        @JvmStatic
        fun isReady(): Boolean {
            return BeaconUtilCompanion.isInitialized()
        }

        @JvmStatic
        fun report2(eventCode: String, map: Map<String, String>?) {
            BeaconUtilCompanion.reportWithParams(eventCode, map)
        }
    }

    object BeaconUtilCompanion {
        /**
         * The channel is read first because both the identifier SDK and the reporter are given it.
         * The identifier SDK is configured and initialized before the reporter is configured and
         * started.
         */
        fun initialize(context: Context) {
            log("Initialize beacon", "Initialize", 30)
            channel = AppChannelInfo.getChannelString(context)
            QimeiSDK.setMainAppKey(BEACON_APPKEY)
            val SDK: IQimeiSDK = QimeiSDK.getInstance(BEACON_APPKEY)
            SDK.getStrategy().setUserAgreePrivacy(true).enableAudit(true)
            SDK.getStrategy().setUserAgreePrivacy(true).enableOAID(false)
            val qimei = SDK.setChannelID(channel).addUserId("GUID", "XXXX").setLogAble(true).init(context)
            log("success init qimeiSdk: $qimei", "Initialize", 42)
            val beaconConfig: BeaconConfig = BeaconConfig.builder().setModel(Build.MODEL).build()
            val beaconReport: BeaconReport = BeaconReport.getInstance()
            beaconReport.setAppVersion(VersionUtil.getAppVersionNumber())
            beaconReport.setCollectProcessInfo(true)
            beaconReport.setStrictMode(false)
            beaconReport.setLogAble(true)
            beaconReport.setUserID(BEACON_APPKEY, "userID")
            beaconReport.setOpenID(BEACON_APPKEY, "openID")
            beaconReport.setChannelID(BEACON_APPKEY, channel)
            // A start failure is rethrown unchecked, so initialize aborts before the flag is set.
            try {
                beaconReport.start(context, BEACON_APPKEY, beaconConfig)
            } catch (e: BeaconInitException) {
                throw RuntimeException(e)
            }
            setInitialized(true)
        }

        fun isInitialized() = BeaconUtil.isInitialized()

        /**
         * Caller parameters are merged after the base ones, so a key such as channel in map
         * replaces the built value. The result's id, code and message are only logged, not
         * returned.
         */
        fun reportWithParams(eventCode: String, map: Map<String, String>?) {
            log("reportWithParams eventCode: $eventCode, params: $map", "reportWithParams", 78)
            val hashMap = ReportParams.build(BeaconUtil.getChannel())
            map?.let { hashMap.putAll(map) }
            val event: BeaconEvent = BeaconEvent.builder().withCode(eventCode).withParams(hashMap).build()
            val eventResult: EventResult = BeaconReport.getInstance().report(event)
            log("EventResult{ eventID:${eventResult.eventID}, errorCode: ${eventResult.errorCode}, errorMsg: ${eventResult.errMsg}}", "reportWithParams", 88)
        }

        // Long messages are logged in chunks of 300 characters
        private fun log(message: String, method: String, line: Int) {
            if (message.length < 300) {
                LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, message, null, "BeaconUtil.kt", method, line)
            } else {
                val count = message.length / 300
                for (i in 0..count) {
                    val end = (i + 1) * 300
                    val chunk = if (end >= message.length) {
                        message.substring(i * 300)
                    } else {
                        message.substring(i * 300, end)
                    }
                    LoggerHolder.log(ILogger.LEVEL_INFO, LogTag.DEFAULT.name, chunk, null, "BeaconUtil.kt", method, line)
                }
            }
        }
    }
}
