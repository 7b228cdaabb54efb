/*
 * Recreates the activity whose context delivers an "ACTION_RECREATE" broadcast; it does nothing
 * for a non-activity context or any other action.
 */
package com.qb.qtranslator

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class RecreateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == "ACTION_RECREATE") {
            (context as? Activity)?.recreate()  // 在接收器里重建 Activity
        }
    }

    companion object
}
