/*
 * Parses a URI string and sends it through a fixed chain. The file scheme goes to FileOperate,
 * http or https to BrowserOperate, and anything else to AnyOperate.
 */
package com.tencent.wemeet.jnilib.base

import android.net.Uri

import com.tencent.wemeet.sdk.util.log.LogTag
import com.tencent.wemeet.sdk.util.log.LoggerHolder

object OperateManager {

    private const val FILE = "file"
    private const val WEMEET = "wemeet"
    private const val BROWSER_HTTPS = "https"
    private const val BROWSER_HTTP = "http"

    /**
     * Each factory builds a fresh PartialFunction and is called once, when operateChain is
     * initialised.
     */
    private val fileOperate: () -> PartialFunction<Uri, Boolean> = {
            PartialFunction(canProcess = { it.scheme == FILE }, handler = { FileOperate.operate(it) })
    }

    private val browserOperate: () -> PartialFunction<Uri, Boolean> = {
            PartialFunction(
                canProcess = {
                    (it.scheme == BROWSER_HTTP) || (it.scheme == BROWSER_HTTPS)
                },
                handler = { BrowserOperate.operate(it) }
            )
    }

    /**
     * Because it accepts every URI, the chain is total and never trips the require check in
     * PartialFunction.
     */
    private val anyOperate: () -> PartialFunction<Uri, Boolean> = {
            PartialFunction(canProcess = { true }, handler = { AnyOperate.operate(it) })
    }

    private val operateChain: PartialFunction<Uri, Boolean> =
        fileOperate().
        orElse(browserOperate()).
        orElse(anyOperate())

    fun process(schemeStr: String): Boolean {
        val uri = Uri.parse(schemeStr)
        LoggerHolder.i(LogTag.DEFAULT, "operateManager process: $uri")
        return operateChain.invoke(uri)
    }
}
