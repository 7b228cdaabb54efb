/*
 * Walks a file or directory tree and appends the readable regular files it reaches to a
 * caller-supplied list as FileEntry values, all tagged with the same base path. FileEntry records
 * path, size and modification time once, when it is built. Entries sort newest first, with the
 * path breaking ties. Two entries are equal when their absolute paths match, so sets and sorted
 * collections of entries hold one entry per path.
 */
package com.tencent.tddiag.proguard

import com.tencent.tddiag.util.LogUtil
import java.io.File

object PackingHelper {

    /**
     * Recurses depth-first. An unreadable entry is logged and skipped together with everything
     * beneath it, and a directory whose listing returns null adds nothing. Entries are only
     * appended, so calling twice with the same list adds duplicates.
     */
    fun collectFiles(src: File, basePath: String, dst: MutableList<FileEntry>) {
        if (!src.canRead()) {
            LogUtil.i("tddiag.pack", "can not read ${src.absolutePath}")
            return
        }
        if (src.isFile) {
            dst.add(FileEntry(src, basePath))
        } else if (src.isDirectory) {
            src.listFiles()?.forEach {
                collectFiles(it, basePath, dst)
            }
        } else {
            LogUtil.i("tddiag.pack", "Invalid file type ${src.absolutePath}")
        }
    }

    class FileEntry(val file: File, val basePath: String) : Comparable<FileEntry> {
        val absolutePath: String = file.absolutePath
        /**
         * Size and modification time are read once here; later changes to the file do not update
         * the entry.
         */
        val length: Long = file.length()
        val lastModified: Long = file.lastModified()

        // Newest first; entries with the same time are ordered by path
        override fun compareTo(other: FileEntry): Int {
            // Example: with times 200 and 100, res is 1 and is negated to -1, so the entry with
            // time 200 sorts first.
            val res = lastModified.compareTo(other.lastModified)
            return if (res == 0) {
                absolutePath.compareTo(other.absolutePath)
            } else {
                -res
            }
        }

        override fun equals(other: Any?): Boolean {
            return when {
                this === other -> true
                // The exact runtime class must match, so a subclass instance is never equal. A
                // null argument also lands here, because its javaClass is null.
                other?.javaClass != FileEntry::class.java -> false
                else -> absolutePath == (other as FileEntry).absolutePath
            }
        }

        override fun hashCode(): Int {
            return absolutePath.hashCode()
        }

        override fun toString(): String {
            return "FileEntry(file=$file, basePath=$basePath)"
        }
    }
}
