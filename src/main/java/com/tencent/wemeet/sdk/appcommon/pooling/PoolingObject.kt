package com.tencent.wemeet.sdk.appcommon.pooling

/**
 * An object that CommonObjectPool can take back and hand out again.
 */
interface PoolingObject {
    /**
     * Called when the pool accepts the object, before it is stored.
     */
    fun onBackToPool()
}
