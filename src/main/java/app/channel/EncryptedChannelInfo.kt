/*
 * Decrypts a Base64, RSA-encrypted channel string with a built-in public key and splits the
 * plaintext into channel, channelInfo and channelDetail. The init block does all the work. Any
 * exception leaves the default channel and empty strings in place.
 */
package app.channel

import android.util.Base64
import com.tencent.wemeet.sdk.util.log.ILogger
import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder
import java.security.KeyFactory
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher

class EncryptedChannelInfo(channelInfoStr: String) {
  val channel: String
  val channelInfo: String
  val channelDetail: String

  private fun getDefaultChannel(): String {
    return "tencent_inside"
  }

  // 每个字段由 3 位十进制长度前缀及对应长度的内容组成
  private class ChannelStringReader(private val data: String, private var cursor: Int = 0) {
    /**
     * For example, "005abcde002xy" first yields "abcde" and moves cursor to 8, then yields "xy".
     * Lengths count characters of the decoded text, not bytes.
     */
    fun readNextField(): String {
      val stringLength = data.substring(cursor, cursor + 3).toInt()
      val channel = data.substring(cursor + 3, cursor + 3 + stringLength)
      cursor += 3 + stringLength
      return channel
    }
  }

  private fun getPublicKeyBytes(): ByteArray {
    // X.509 编码的 RSA 公钥
    return byteArrayOf(/* RSA_PUBLIC_KEY_PLACEHOLDER */)
  }

  init {
    var channel = getDefaultChannel()
    var channelInfo = ""
    var channelDetail = ""

    try {
      val encryptedBytes = Base64.decode(channelInfoStr, 1)
      val publicKeySpec = X509EncodedKeySpec(getPublicKeyBytes())
      val keyFactory = KeyFactory.getInstance("RSA")
      val publicKey = keyFactory.generatePublic(publicKeySpec)

      val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
      // Mode 2 is Cipher.DECRYPT_MODE, and doFinal strips the PKCS#1 padding from the result.
      cipher.init(2, publicKey)
      val resultBytes = cipher.doFinal(encryptedBytes)

      val decodeString = String(resultBytes)
      val stringReader = ChannelStringReader(decodeString)

      // Fields are assigned one at a time. If a later read fails, the earlier values stay parsed
      // and the rest keep their defaults.
      channel = stringReader.readNextField()
      channelInfo = stringReader.readNextField()
      channelDetail = stringReader.readNextField()
    } catch (e: Exception) {
      val tag = LogTag.DEFAULT
      LoggerHolder.log(ILogger.LEVEL_ERROR, tag.name, e.toString(), null, "EncryptedChannelInfo.kt", "<init>", 119)
    }

    this.channel = channel
    this.channelInfo = channelInfo
    this.channelDetail = channelDetail
  }
}
