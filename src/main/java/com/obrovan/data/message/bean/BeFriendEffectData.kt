package com.obrovan.data.message.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class BeFriendEffectData(
    val leftMemberName: String? = null,
    val leftMemberAvatar: String? = null,
    val leftMemberSex: Int = 0, //0-男， 1-女
    val rightMemberName: String? = null,
    val rightMemberAvatar: String? = null,
    val rightMemberSex: Int = 0,
    val content: String? = null,
    val contentBg: String? = null,
    val effectId: Int = 0,
    var effectDuration: Long = 0
) : Parcelable {

    /**
     * Only 0 counts as male, so any other value reads as female.
     */
    fun isLeftMale(): Boolean = leftMemberSex == 0

    fun isRightMale(): Boolean = rightMemberSex == 0

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel, which follows constructor
     * parameter order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(leftMemberName)
        out.writeString(leftMemberAvatar)
        out.writeInt(leftMemberSex)
        out.writeString(rightMemberName)
        out.writeString(rightMemberAvatar)
        out.writeInt(rightMemberSex)
        out.writeString(content)
        out.writeString(contentBg)
        out.writeInt(effectId)
        out.writeLong(effectDuration)
    }

    class BeFriendEffectCreator : Parcelable.Creator<BeFriendEffectData> {

        override fun createFromParcel(parcel: Parcel): BeFriendEffectData {
            // Reads must follow writeToParcel order exactly, or fields shift into the wrong slots.
            return BeFriendEffectData(
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<BeFriendEffectData?> {
            return arrayOfNulls(size)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeFriendEffectData> = BeFriendEffectCreator()
    }
}
