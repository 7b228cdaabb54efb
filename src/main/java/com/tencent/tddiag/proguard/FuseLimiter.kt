/*
 * Counts consecutive failures under a name and persists the count and the last event time in
 * SharedPreferences, so they survive restarts. onResult records each outcome: a success clears the
 * count, and a failure adds one after checkCoolDown resets a count that has gone stale. Stored
 * values are loaded only when their saved sign matches the current bottomLine and cool-down.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.SharedPreferences
import com.tencent.tddiag.util.LogUtil
import java.util.concurrent.TimeUnit

internal class FuseLimiter(
    context: Context,
    @JvmField val name: String,
    @JvmField val bottomLine: Int,
    coolDown: Long,
    timeUnit: TimeUnit
) {
    init {
        if (bottomLine <= 0) {
            throw IllegalStateException("expect bottomLine > 0, but $bottomLine")
        }
        if (coolDown <= 0L) {
            throw IllegalStateException("expect coolDown > 0, but $coolDown")
        }
    }

    @JvmField
    val coolDownMillis: Long = timeUnit.toMillis(coolDown)

    @JvmField
    val prefs: SharedPreferences
        = context.getSharedPreferences("tddiag_fuse_limiter", Context.MODE_PRIVATE)

    @JvmField
    var events = 0

    @JvmField
    var time = 0L

    init {
        loadState()
        LogUtil.d("tddiag.limit", "FuseLimiter $name events=${events} time=${time}")
    }

    fun loadState() {
        var valid = false
        try {
            // A sign saved for another bottomLine/cool-down pair, a missing entry or a value of
            // the wrong type resets both counters to zero.
            valid = "$bottomLine/$coolDownMillis" == prefs.getString("${name}_sign", null)
            if (valid) {
                events = prefs.getInt("${name}_events", 0)
                time = prefs.getLong("${name}_time", 0L)
            }
        } catch (e: ClassCastException) {
            valid = false
        }
        if (!valid) {
            events = 0
            time = 0L
        }
    }

    /**
     * Resets when the cool-down since the last recorded time has passed or the clock moved
     * backwards. With 600000 ms and time 0, a failure at 700000 starts over at 1, while one at
     * 300000 makes 2.
     */
    fun checkCoolDown(now: Long) {
        val cd = time + coolDownMillis
        if (time > now || cd <= now) {
            events = 0
            time = now
        }
    }

    fun onResult(success: Boolean) {
        if (success) {
            if (events == 0) {
                return
            }
            events = 0
            time = System.currentTimeMillis()
        } else {
            val now = System.currentTimeMillis()
            if (events > 0) {
                checkCoolDown(now)
            }
            events += 1
            time = now
        }
        prefs.edit()
            .putString("${name}_sign", "$bottomLine/$coolDownMillis")
            .putInt("${name}_events", events)
            .putLong("${name}_time", time)
            .apply()
    }
}
