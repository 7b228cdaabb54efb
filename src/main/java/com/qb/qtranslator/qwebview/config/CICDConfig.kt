/*
 * Holds a name and three optional string-to-string domain maps, and writes them to a Parcel by
 * hand. writeToParcel and CREATOR must keep the same order: the name first, then appDomain,
 * wxappDomain and webDomain in turn. Each map is a presence flag of 1 or 0, followed when 1 by its
 * entry count and alternating keys and values. Reordering or adding a field on only one side
 * shifts every later read.
 */
package com.qb.qtranslator.qwebview.config

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class CICDConfig(
        val name: String? = null,
        val appDomain: Map<String, String>? = null,
        val wxappDomain: Map<String, String>? = null,
        val webDomain: Map<String, String>? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CICDConfig> {
            override fun createFromParcel(parcel: Parcel): CICDConfig {
                val name = parcel.readString()
                // A 0 flag means the map was null; a map {"a": "b"} is read back from the values
                // 1, 1, "a", "b".
                val appDomain: Map<String, String>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written; the cast is
                    // unchecked, so any null string read from the parcel stays in the map.
                    val map = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    map as Map<String, String>
                }
                val wxappDomain: Map<String, String>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    map as Map<String, String>
                }
                val webDomain: Map<String, String>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val map = LinkedHashMap<String?, String?>(size)
                    for (i in 0 until size) {
                        map[parcel.readString()] = parcel.readString()
                    }
                    map as Map<String, String>
                }
                return CICDConfig(name, appDomain, wxappDomain, webDomain)
            }

            override fun newArray(size: Int): Array<CICDConfig?> = arrayOfNulls(size)
        }
    }

    /**
     * Zero because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeString(name)
            // let returns the Unit from forEach, which is never null, so writeInt(0) runs only
            // when the map itself is null.
            appDomain?.let {
                writeInt(1)
                writeInt(it.size)
                it.entries.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } ?: writeInt(0)
            wxappDomain?.let {
                writeInt(1)
                writeInt(it.size)
                it.entries.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } ?: writeInt(0)
            webDomain?.let {
                writeInt(1)
                writeInt(it.size)
                it.entries.forEach {
                    writeString(it.key)
                    writeString(it.value)
                }
            } ?: writeInt(0)
        }
    }
}
