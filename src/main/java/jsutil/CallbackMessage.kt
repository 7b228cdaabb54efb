package jsutil

import org.json.JSONObject

/**
 * The message jsb.handleMessage gets for an answered call: {"callbackId": ..., "data": {extra}}, as JSON text
 * (a JS object literal).
 */
fun buildCallbackMessage(extra: Map<String, Any>, callbackId: String): String {
    val message = JSONObject()
    message.put("callbackId", callbackId)
    message.put("data", JSONObject(extra))
    return message.toString()
}
