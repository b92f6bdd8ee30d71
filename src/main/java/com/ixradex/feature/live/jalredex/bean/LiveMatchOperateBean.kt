/*
 * Carries one live-match operation between Android components as a Parcelable: room and live ids,
 * the other member's profile fields, a countdown, pay role, display texts and an experience card
 * count. writeToParcel writes the fields in declaration order, and CREATOR reads them back in that
 * same order and passes them to the constructor by position. Every field except
 * maleExperienceCardNum has a default.
 */
package com.ixradex.feature.live.jalredex.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LiveMatchOperateBean(
    val operate: Int = 0,
    val mode: Int = 0,
    val liveId: Int = 0,
    val roomId: Int = 0,
    val memberId: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val sex: Int = 0,
    val age: Int = 0,
    val countdown: Int = 0,
    val payRole: Int = 0,
    val experienceDesc: String? = null,
    val incomeText: String? = null,
    val consumeText: String? = null,
    val maleExperienceCardNum: Int,
    val actionConnectLabel: String? = null,
) : Parcelable {
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(operate)
            writeInt(mode)
            writeInt(liveId)
            writeInt(roomId)
            writeString(memberId)
            writeString(avatarUrl)
            writeString(nickname)
            writeInt(sex)
            writeInt(age)
            writeInt(countdown)
            writeInt(payRole)
            writeString(experienceDesc)
            writeString(incomeText)
            writeString(consumeText)
            writeInt(maleExperienceCardNum)
            writeString(actionConnectLabel)
        }
    }

    /**
     * Android looks up a static field named CREATOR on Parcelable classes, and naming the
     * companion object CREATOR provides it.
     */
    companion object CREATOR : Parcelable.Creator<LiveMatchOperateBean> {
        override fun createFromParcel(parcel: Parcel): LiveMatchOperateBean {
           // Arguments are matched by position only, so this list, writeToParcel and the
           // constructor must keep the same order. If only sex and age were swapped in
           // writeToParcel, age 25 would come back as sex and sex as age, with no error.
           return LiveMatchOperateBean(
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readString(),
               parcel.readString(),
               parcel.readString(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readInt(),
               parcel.readString(),
               parcel.readString(),
               parcel.readString(),
               parcel.readInt(),
               parcel.readString()
           )
        }

        override fun newArray(size: Int): Array<LiveMatchOperateBean?> {
            return arrayOfNulls(size)
        }
    }
}
