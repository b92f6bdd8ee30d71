/*
 * Immutable name and avatar pair made Parcelable by hand: writeToParcel writes name then avatar,
 * and CREATOR reads them back in that same order, so adding or reordering a field means changing
 * both together.
 */
package com.obrovan.core.liveroom.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 家族信息
 */
@Keep
data class FamilyInfo(
    val name: String,
    val avatar: String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(avatar)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<FamilyInfo> {

            override fun createFromParcel(parcel: Parcel): FamilyInfo {
                return FamilyInfo(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<FamilyInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
