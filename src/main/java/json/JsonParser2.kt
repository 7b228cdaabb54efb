/*
 * Shares a single Gson created lazily on first use. fromJson2 turns any parsing exception into a
 * printed stack trace and a null result.
 */
package json

import com.google.gson.Gson

object JsonParser2 {


    private val gsonLazy by lazy { Gson() }

    fun getGson(): Gson = gsonLazy

    fun <T> fromJson2(json: String, clazz: Class<T>): T? {
        return try {
            getGson().fromJson(json, clazz)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
