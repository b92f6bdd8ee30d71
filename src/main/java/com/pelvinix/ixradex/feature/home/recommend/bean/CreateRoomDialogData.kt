/*
 * Parcels a nullable list of room entries. writeToParcel writes a presence flag, then the count,
 * then each entry. CreateRoomDialogCreator reads them back in that same order, so a flag of 0
 * gives null rooms and a count of 0 gives an empty list.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CreateRoomDialogData(val rooms: List<CreateRoomInfo>? = null) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateRoomDialogData> = CreateRoomDialogCreator()
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        rooms?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { roomInfo ->
                roomInfo.writeToParcel(dest, flags)
            }
        } ?: kotlin.run {
            dest.writeInt(0)
        }
    }

    class CreateRoomDialogCreator : Parcelable.Creator<CreateRoomDialogData> {

        override fun createFromParcel(source: Parcel): CreateRoomDialogData {
            var createRoomInfos: MutableList<CreateRoomInfo>? = null
            if (source.readInt() != 0) {
                createRoomInfos = mutableListOf()
                // The count is read once, when the range is built, so it is consumed before the
                // first entry. For example, a list of two rooms is read as flag 1, count 2, then
                // two entries.
                for (i in 0 until source.readInt()) {
                    createRoomInfos.add(
                        CreateRoomInfo.CREATOR.createFromParcel(
                            source
                        )
                    )
                }
            }
            return CreateRoomDialogData(createRoomInfos)
        }

        override fun newArray(size: Int): Array<CreateRoomDialogData?> = arrayOfNulls(size)
    }

}
