/*
 * Holds the SDK configuration and fills it through a nested Builder that writes straight into one
 * TDDiagConfig instance and returns that same instance from build. Setters validate their
 * arguments when called. build only checks that the required fields were set, and it supplies a
 * default device info adapter when none was given.
 */
package com.tencent.tddiag

import android.os.Build
import com.tencent.tddiag.protocol.DeviceInfoAdapter
import com.tencent.tddiag.protocol.LoggerAdapter
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern

class TDDiagConfig {
  /** 业务id */
  lateinit var appId : String
    private set
  /** 业务密钥 */
  lateinit var appKey : String
    private set
  /** （可选）业务版本号 */
  var appVersion : String? = null
    private set
  /** 日志适配器 */
  lateinit var loggerAdapter: LoggerAdapter
    private set
  /** 设备信息适配器 */
  lateinit var deviceInfoAdapter: DeviceInfoAdapter
    private set
  /** （可选）日志重要标签 */
  var importantLabels: Set<String>? = null
    private set
  /** （可选）上传次数限制：次数与周期（毫秒） */
  var countLimit: Pair<Long, Long>? = null
    private set
  /** （可选）流量配额：总量与计量网络流量 */
  var trafficQuota: Pair<Long, Long>? = null
    private set
  /** 服务环境地址 */
  var environment: String = ENV_NORMAL

  class Builder {
    /**
     * build returns this object itself, so setters called on the Builder after build still change
     * the built config.
     */
    private val config : TDDiagConfig = TDDiagConfig()

    fun setAppId(appId: String): Builder {
      config.appId = appId
      return this
    }
    fun setAppKey(appKey: String): Builder {
      config.appKey = appKey
      return this
    }
    fun setAppVersion(appVersion: String): Builder {
      config.appVersion = appVersion
      return this
    }
    fun setLoggerAdapter(loggerAdapter: LoggerAdapter): Builder {
      config.loggerAdapter = loggerAdapter
      return this
    }
    fun setDeviceInfoAdapter(deviceInfoAdapter: DeviceInfoAdapter): Builder {
      config.deviceInfoAdapter = deviceInfoAdapter
      return this
    }

    fun setImportantLabels(vararg labels: String): Builder {
      // Duplicate labels collapse into a single set entry.
      config.importantLabels = setOf(*labels)
      return this
    }
    fun setTrafficQuota(total: Long, metered: Long): Builder {
      // Together these checks require total >= metered > 0; for example, (100, 40) is stored while
      // (40, 100) throws.
      if (total < metered) {
        throw IllegalStateException("expect total >= metered")
      }
      if (metered <= 0) {
        throw IllegalStateException("expect metered > 0")
      }
      config.trafficQuota = Pair(total, metered)
      return this
    }
    fun setUploadCountLimit(limit: Long, period: Long, timeUnit: TimeUnit): Builder {
      if (limit <= 0) {
        throw IllegalStateException("expect limit > 0")
      }
      if (period <= 0) {
        throw IllegalStateException("expect period > 0")
      }
      // The period is kept in milliseconds; for example, (5, 1, TimeUnit.HOURS) is stored as
      // Pair(5, 3600000).
      config.countLimit = Pair(limit, timeUnit.toMillis(period))
      return this
    }
    fun setEnvironment(env: String): Builder {
      // Pattern.matches needs the whole string to fit: http or https, at least one more character,
      // and a trailing slash, so a base URL without the final slash throws.
      if (!Pattern.matches("https?://.+/", env)) {
        throw IllegalStateException("Check failed.")
      }
      config.environment = env
      return this
    }

    fun build(): TDDiagConfig {
      // The checks run in order, so only the first missing required field is reported.
      if (!config::appId.isInitialized) {
        throw IllegalStateException("appId must set")
      } else if (!config::appKey.isInitialized) {
        throw IllegalStateException("appKey must set")
      } else if (!config::loggerAdapter.isInitialized) {
        throw IllegalStateException("loggerAdapter must set")
      } else if (!config::deviceInfoAdapter.isInitialized) {
        // 未设置时使用默认的设备信息适配器
        config.deviceInfoAdapter = DeviceInfoAdapter {
          "\t[${BuildConfig.VERSION_NAME}][${Build.VERSION.SDK_INT}]" +
            "[${Build.BRAND}][${Build.MODEL}][${Build.PRODUCT}]"
        }
      }
      return config
    }
  }

  companion object {
    /** 生产环境 */
    const val ENV_PRO = "https://pro.bugly.qq.com/"
    /** 默认环境 */
    const val ENV_NORMAL = "https://normal-env.example/"
    /** 海外环境 */
    const val ENV_OVERSEAS = "https://android.bugly.tencent.com/"
    /** 测试环境 */
    const val ENV_TEST = "https://qa-env.example/"
    /** 远程测试环境 */
    const val ENV_REMOTE_TEST = "http://remote-qa-env.example/"
  }
}
