/*
 * Carries a conversation's room id, live id, mode, source and conversation id, and implements
 * Parcelable so it can be passed through Android Parcels. writeToParcel writes the five fields in
 * a fixed order and CREATOR reads them back in that same order, so any added or reordered field
 * must change both.
 */
package com.obrovan.data.message.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class ConversationMsgExt(
    val roomId: Long = 0, val liveId: Long = 0,
    val mode: Int = 0, var source: String? = null, var conversationId : String?= null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConversationMsgExt> {
            override fun createFromParcel(parcel: Parcel): ConversationMsgExt {
                // Reads must follow writeToParcel's order (long, long, int, string, string), or
                // every later value shifts.
                return ConversationMsgExt(
                    parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<ConversationMsgExt?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(roomId)
        parcel.writeLong(liveId)
        parcel.writeInt(mode)
        parcel.writeString(source)
        parcel.writeString(conversationId)
    }
}
