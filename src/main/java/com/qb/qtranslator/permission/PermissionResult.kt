/*
 * Carries a permission name and its PermissionState across a Parcel. writeToParcel writes the name
 * and then the state's enum constant name, and CREATOR reads both back in that same order.
 */
package com.qb.qtranslator.permission

import android.os.Parcel
import android.os.Parcelable
import permission.PermissionState

/**
 * 存放权限申请结果
 * @param permission 权限名称
 * @param state 权限申请状态
 */
class PermissionResult (private val permission: String, private val state: PermissionState) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(permission)
        out.writeString(state.name)
    }

    companion object CREATOR : Parcelable.Creator<PermissionResult> {
        override fun createFromParcel(parcel: Parcel): PermissionResult {
            // The reads must follow the write order. A null string fails at !!, and a name that is
            // not a PermissionState constant makes valueOf throw.
            return PermissionResult(parcel.readString()!!,PermissionState.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<PermissionResult?> {
            return arrayOfNulls(size)
        }
    }

}
