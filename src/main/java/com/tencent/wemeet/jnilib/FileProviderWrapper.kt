/*
 * Forwards file-to-URI conversion to whatever IFileProvider is assigned to instance, and returns
 * null while none is set.
 */
package com.tencent.wemeet.jnilib

import android.content.Context
import android.net.Uri

import java.io.File

object FileProviderWrapper : IFileProvider {
    var instance: IFileProvider? = null
    override fun getUriFromFile(context: Context, file: File): Uri? {
        return instance?.getUriFromFile(context, file)
    }
}
