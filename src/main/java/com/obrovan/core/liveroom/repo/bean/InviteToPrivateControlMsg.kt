/*
 * A control message of type INVITE_TO_PRIVATE that carries room and live ids, the current and
 * target modes, and text, and can be passed as a Parcelable. writeToParcel and CREATOR both use
 * the order roomId, liveId, mode, toMode, content. Reordering only one side would swap values
 * between fields.
 */
package com.obrovan.core.liveroom.repo.bean

import android.os.Parcel
import android.os.Parcelable

class InviteToPrivateControlMsg(
        var roomId: String? = null,
        var liveId: String? = null,
        var mode: Int = 0,
        var toMode: Int = 0,
        var content: String? = null
) : AbsControlMsg(Type.INVITE_TO_PRIVATE), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InviteToPrivateControlMsg> = object : Parcelable.Creator<InviteToPrivateControlMsg> {
            override fun createFromParcel(parcel: Parcel): InviteToPrivateControlMsg {
                // The strings are read back as nullable, so null ids or content come back as null.
                return InviteToPrivateControlMsg(
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<InviteToPrivateControlMsg?> {
                return arrayOfNulls<InviteToPrivateControlMsg?>(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(roomId)
        parcel.writeString(liveId)
        parcel.writeInt(mode)
        parcel.writeInt(toMode)
        parcel.writeString(content)
    }
}
