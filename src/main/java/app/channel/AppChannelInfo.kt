/*
 * Resolves the app's channel name by decrypting the channel string that ChannelUtil supplies, then
 * logs it. If decryption or parsing fails, the returned channel is the default value.
 */
package app.channel

import android.content.Context
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

class AppChannelInfo {
  companion object {

    @JvmStatic
    fun getChannelString(context: Context): String {
      // Every getInfo call below reads this one lazy, so decryption runs once per call of
      // getChannelString.
      val g = lazy { EncryptedChannelInfo(ChannelUtil.getChannel(context).channelName) }
      val channel = getInfo(g).channel
      val channelInfo = getInfo(g).channelInfo
      val channelDetail = getInfo(g).channelDetail
      val tag = LogTag.DEFAULT
      LoggerHolder.log(ILogger.LEVEL_INFO, tag.name, "channel: $channel, channelInfo: ${getInfo(g)}", null, "AppChannelInfo.kt", "getChannelStr", 28)
      return channel.toString()
    }

    private fun getInfo(g: Lazy<EncryptedChannelInfo>) = g.value
  }
}
