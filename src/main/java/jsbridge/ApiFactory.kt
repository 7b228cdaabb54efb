/*
 * Builds the API object registered for a name through its no-argument constructor; an unknown name
 * or a failed construction yields null.
 */
package jsbridge

import jsapi.ApiRegistry
import jsapi.BaseApi

object ApiFactory {
    fun createApi(api: String): BaseApi? {
        try {
            var clazz: Class<*>? = ApiRegistry.getInstance().apiClasses[api]
            return clazz?.getConstructor()?.newInstance() as BaseApi?
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        }
    }
}
