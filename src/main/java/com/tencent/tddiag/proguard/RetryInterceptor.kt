package com.tencent.tddiag.proguard

import com.tencent.tddiag.util.LogUtil
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class RetryInterceptor(val maxRetries: Int) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        var retryCount = 0
        while (true) {
            if (retryCount > 0) {
                // Waits 5 seconds longer with every retry
                val timeout = 5_000L * retryCount
                LogUtil.i("tddiag.retry", "retry $retryCount for ${request.url()} in ${timeout}ms")
                Thread.sleep(timeout)
            }
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                // An IOException is retried until retryCount reaches maxRetries, then rethrown;
                // other exceptions propagate at once. E.g. with maxRetries 3 each call
                // makes at most 3 attempts, waiting 5 s and then 10 s. retryCount is local to each call.
                retryCount++
                if (retryCount >= maxRetries) {
                    throw e
                }
            }
        }
    }
}
