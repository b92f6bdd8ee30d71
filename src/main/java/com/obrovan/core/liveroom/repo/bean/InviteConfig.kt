/*
 * Carries the settings for inviting a user onto a mic in a live room, and makes them a Parcelable
 * so they can move between Android components. writeToParcel writes the eleven fields in
 * constructor order, and CREATOR reads them back in that same order, so any change to one must be
 * mirrored in the other. The two booleans travel as ints, 1 for true and 0 for false.
 */
package com.obrovan.core.liveroom.repo.bean

import android.os.Parcel
import android.os.Parcelable
import com.obrovan.data.live.bean.LiveRoom

/**
 * 邀请连麦的参数配置
 */
data class InviteConfig(
        val liveRoom: LiveRoom,
        val targetId: String,
        val micId: Int,
        val micType: String,
        val status: Int,
        var free: Boolean,
        val content: String? = null,
        val card: Int = 0,
        val discount: Int = 0,
        var simplify: Int = 0,
        var isAutoInvite: Boolean = false
) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteConfig> = object : Parcelable.Creator<InviteConfig> {
            override fun createFromParcel(parcel: Parcel): InviteConfig {
                // targetId and micType are read with !!, so a parcel holding null at either
                // position throws on read instead of building the object.
                return InviteConfig(
                        parcel.readSerializable() as LiveRoom,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<InviteConfig?> {
                return arrayOfNulls<InviteConfig?>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        // liveRoom goes through Java serialization, matching the readSerializable call in CREATOR,
        // so LiveRoom must stay Serializable.
        parcel.writeSerializable(liveRoom)
        parcel.writeString(targetId)
        parcel.writeInt(micId)
        parcel.writeString(micType)
        parcel.writeInt(status)
        parcel.writeInt(if (free) 1 else 0)
        parcel.writeString(content)
        parcel.writeInt(card)
        parcel.writeInt(discount)
        parcel.writeInt(simplify)
        parcel.writeInt(if (isAutoInvite) 1 else 0)
    }
}
