package com.tencent.tddiag.util

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.Gson
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody

/**
 * JSON requests to the diagnosis service: environment, signing, server clock and the helpers the
 * SDK shares.
 */
internal object RequestUtil {
    private val gson = Gson()
    private val sequence = AtomicInteger(0)
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build()
    }
    private val JSON = MediaType.parse("application/json; charset=utf-8")

    @Volatile
    private var environment: String = ""

    /**
     * Server time minus the local clock, in seconds; 0 until a response carried a server time.
     */
    @Volatile
    private var serverTimeOffset = 0L

    fun setEnvironment(env: String) {
        environment = env
    }

    /**
     * Server time in seconds, kept running by the local elapsed clock after it was last set.
     */
    var serverTime: Long
        get() = System.currentTimeMillis() / 1000 + serverTimeOffset
        set(value) {
            serverTimeOffset = value - System.currentTimeMillis() / 1000
        }

    fun generateSequence(): Int = sequence.incrementAndGet()

    /**
     * Headers proving the caller knows the app key: HMAC-SHA256 over app id, time, nonce and body.
     */
    fun generateSignature(appId: String, appKey: String, body: String): Map<String, String> {
        val timestamp = serverTime.toString()
        val nonce = UUID.randomUUID().toString()
        val sign = AlgorithmUtil.toHexString(
            AlgorithmUtil.getHmacSha256(appId + "\n" + timestamp + "\n" + nonce + "\n" + body, appKey)
        )
        return mapOf(
            "X-Diag-AppId" to appId,
            "X-Diag-Timestamp" to timestamp,
            "X-Diag-Nonce" to nonce,
            "X-Diag-Signature" to sign
        )
    }

    /**
     * POSTs the JSON body to the environment's path and returns the response text; a non-2xx
     * answer is an IOException.
     */
    @Throws(IOException::class)
    fun postRequest(path: String, headers: Map<String, String>, body: String): String {
        val builder = Request.Builder().url(environment + path).post(RequestBody.create(JSON, body))
        headers.forEach { (k, v) -> builder.header(k, v) }
        client.newCall(builder.build()).execute().use {
            val text = it.body()?.string() ?: ""
            if (!it.isSuccessful) {
                throw IOException("http ${it.code()} $text")
            }
            return text
        }
    }

    fun toJson(obj: Any): String = gson.toJson(obj)

    fun <T> fromJson(json: String, cls: Class<T>): T = gson.fromJson(json, cls)

    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        @Suppress("DEPRECATION")
        return cm.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkMetered(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.isActiveNetworkMetered
    }

    /**
     * The first maxLength characters of text.
     */
    fun cutTo(text: String, maxLength: Int): String = if (text.length > maxLength) text.substring(0, maxLength) else text
}
