/*
 * Wraps the standard MessageDigest and Mac APIs to hash bytes, UTF-8 text or whole files, and to
 * compute keyed HMAC-SHA1 or HMAC-SHA256. Each function returns raw bytes, which toHexString or
 * toBase64 turn into text. Every call creates its own digest or Mac instance, so no state is
 * shared between calls.
 */
package com.tencent.tddiag.util

import android.util.Base64
import java.io.File
import java.io.FileInputStream
import java.security.MessageDigest
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Digests and encodings for the upload signatures and Content-MD5 headers.
 */
internal object AlgorithmUtil {
    fun getMd5(data: ByteArray): ByteArray = MessageDigest.getInstance("MD5").digest(data)

    fun getMd5(text: String): ByteArray = getMd5(text.toByteArray(Charsets.UTF_8))

    fun getMd5(file: File): ByteArray {
        val digest = MessageDigest.getInstance("MD5")
        // Streams the file in 8 KB chunks so it is never loaded whole, and use closes the stream
        // even if a read throws.
        FileInputStream(file).use { input ->
            val buffer = ByteArray(8192)
            while (true) {
                val n = input.read(buffer)
                // A negative count marks end of file, while a zero count just adds nothing to the
                // digest.
                if (n < 0) break
                digest.update(buffer, 0, n)
            }
        }
        return digest.digest()
    }

    fun getSha1(text: String): ByteArray = MessageDigest.getInstance("SHA-1").digest(text.toByteArray(Charsets.UTF_8))

    fun getHmacSha1(data: String, key: String): ByteArray = hmac("HmacSHA1", data, key)

    fun getHmacSha256(data: String, key: String): ByteArray = hmac("HmacSHA256", data, key)

    private fun hmac(algorithm: String, data: String, key: String): ByteArray {
        val mac = Mac.getInstance(algorithm)
        // The key is the UTF-8 bytes of the key text, and the same algorithm name serves both the
        // key spec and the Mac.
        mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), algorithm))
        return mac.doFinal(data.toByteArray(Charsets.UTF_8))
    }

    /**
     * Masks each signed byte to 0..255 before formatting, so -1 prints as ff; the output is
     * lowercase with two digits per byte.
     */
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /**
     * NO_WRAP keeps the result on one line with no trailing newline, as a header value needs.
     */
    fun toBase64(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
