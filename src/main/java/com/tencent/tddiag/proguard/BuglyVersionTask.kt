/*
 * Runnable that keeps one version string per app id in the "BuglySdkInfos" preferences, logging
 * and storing the constant version only when the stored value differs.
 */
package com.tencent.tddiag.proguard

import android.content.Context
import com.tencent.tddiag.util.LogUtil

private const val TAG = "tddiag.core"
private const val BUGLY_APP_ID = "YOUR_BUGLY_APP_ID"
private const val BUGLY_APP_VERSION = "0.4.11"

// Records the SDK version per Bugly app id so a version is only reported once.
internal class BuglyVersionTask(private val context: Context) : Runnable {
        override fun run() {
            val preferences = context.getSharedPreferences("BuglySdkInfos", Context.MODE_PRIVATE)
            // A missing entry reads as null, which never equals the constant, so the first run
            // always logs and stores.
            if (BUGLY_APP_VERSION != preferences.getString(BUGLY_APP_ID, null)) {
                LogUtil.i(TAG, "initBugly appid=${BUGLY_APP_ID}" +
                        ", version=${BUGLY_APP_VERSION}")
                preferences.edit().putString(BUGLY_APP_ID, BUGLY_APP_VERSION).apply()
            } else {
                LogUtil.d(TAG, "initBugly skip same version")
            }
        }
    }
