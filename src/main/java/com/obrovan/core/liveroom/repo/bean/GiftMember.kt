/*
 * A member with an id, a nickname and an optional avatar URL, made Parcelable by hand:
 * writeToParcel writes the three strings in field order, and Creator reads them back in that same
 * order.
 */
package com.obrovan.core.liveroom.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class GiftMember(val id: String, val nickname: String, val avatarUrl: String? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiftMember> = Creator()
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(nickname)
        out.writeString(avatarUrl)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<GiftMember> {

        override fun newArray(size: Int) = arrayOfNulls<GiftMember>(size)

        /**
         * The read order must match writeToParcel; id and nickname are asserted non-null, so a
         * parcel holding null in either slot throws.
         */
        override fun createFromParcel(`in`: Parcel) = GiftMember(`in`.readString()!!, `in`.readString()!!, `in`.readString())
    }

}
