/*
 * Declares a single conversion from a File to a Uri, which may be null.
 */
package com.tencent.wemeet.jnilib

import android.content.Context
import android.net.Uri

import java.io.File

interface IFileProvider {
    fun getUriFromFile(context: Context, file: File): Uri?
}
