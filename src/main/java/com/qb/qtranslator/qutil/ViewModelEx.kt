/*
 * Runs the block at once on the main thread. From any other thread it launches the block in
 * viewModelScope, which dispatches to the main thread and does not run it once the ViewModel is
 * cleared.
 */
package com.qb.qtranslator.qutil

import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

fun ViewModel.runOnMainThread(block: () -> Unit) {
    if (Thread.currentThread() == Looper.getMainLooper().thread) {
        block.invoke()
    } else {
        viewModelScope.launch {
            block.invoke()
        }
    }
}
