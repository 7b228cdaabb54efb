/*
 * Keeps a token bucket of limit permits per period in SharedPreferences so the budget survives
 * process restarts. The constructor checks its arguments, derives the refill interval and restores
 * saved state through loadState. tryAcquire then refills permits from elapsed wall-clock time,
 * deducts the request on success and writes permits, refill time and a limit/period signature back
 * under keys prefixed by name. Instances built with the same name read and write the same keys.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import android.content.SharedPreferences
import com.tencent.tddiag.util.LogUtil
import java.util.concurrent.TimeUnit
import kotlin.math.min

class RateLimiter(
    context: Context,
    val name: String,
    val limit: Long,
    period: Long,
    timeUnit: TimeUnit
) {

    val prefs: SharedPreferences

    val periodMillis: Long
    /**
     * Milliseconds needed to regain one permit; e.g. a period of one hour with limit 4 gives
     * 900000 ms.
     */
    val intervalMillis: Double

    var permits: Long = 0

    /**
     * Wall-clock millis of the last refill, from which later refills are measured.
     */
    var time: Long = 0

    init {
        if (limit <= 0) {
            error("expect limit > 0, but $limit")
        }
        if (period <= 0) {
            error("expect period > 0, but $period")
        }
        periodMillis = timeUnit.toMillis(period)
        intervalMillis = periodMillis.toDouble() / limit
        prefs = context.getSharedPreferences("tddiag_rate_limiter", Context.MODE_PRIVATE)
        loadState()
        LogUtil.d("tddiag.limit", "RateLimiter $name permits=$permits time=$time")
    }

    fun loadState() {
        // Stored state is only reused when it was saved with the same limit and period
        val successful = try {
            if ("$limit/$periodMillis" == prefs.getString("${name}_sign", null)) {
                // The stored count is clamped to limit. A stored value of another type throws
                // ClassCastException, which resets both fields to 0.
                permits = min(prefs.getLong("${name}_permits", 0), limit)
                time = prefs.getLong("${name}_time", 0)
                true
            } else {
                false
            }
        } catch (e: ClassCastException) {
            false
        }

        if (!successful) {
            // With time 0, the next tryAcquire sees a whole period elapsed and grants the full
            // limit.
            permits = 0
            time = 0
        }
    }

    fun tryAcquire(permits: Long = 1, force: Boolean = false): Boolean {
        val now = System.currentTimeMillis()

        // A clock set back before time, or a full period since the last refill, restores the whole
        // budget and restarts the count from now.
        if (time > now || time + periodMillis <= now) {
            this.permits = limit
            this.time = now
        } else {
            // One permit is regained for every interval passed since the last refill
            val refreshedPermits = ((now - time) / intervalMillis).toLong()
            if (this.permits + refreshedPermits < limit) {
                if (refreshedPermits >= 1) {
                    this.permits += refreshedPermits
                    // time advances only by the whole intervals used, so the leftover fraction
                    // counts toward the next permit. E.g. with an interval of 900000 ms and
                    // 2000000 ms elapsed, 2 permits are added, time moves 1800000 ms and 200000 ms
                    // carry over.
                    this.time += (refreshedPermits * intervalMillis).toLong()
                }
            } else {
                this.permits = limit
                this.time = now
            }
        }

        // force deducts even when too few permits remain, so the count can go below zero. State is
        // written only on a grant; a refused call keeps its refill in memory only.
        if (force || this.permits >= permits) {
            this.permits -= permits
            prefs.edit()
                .putString("${name}_sign", "$limit/$periodMillis")
                .putLong("${name}_permits", this.permits)
                .putLong("${name}_time", this.time)
                .apply()
            return true
        }

        return false
    }
}
