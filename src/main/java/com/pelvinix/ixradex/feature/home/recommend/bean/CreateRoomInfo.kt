/*
 * Holds one room entry and parcels its six fields in a fixed order that CreateRoomInfoCreator
 * reads back by position. CreateRoomDialogData writes these entries inline in its own parcel, so
 * adding or reordering a field means changing both methods together.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class CreateRoomInfo(
    val name: String? = null,
    val iconUrl: String? = null,
    val mode: Int = 0,
    val hasPermission: Boolean = false,
    val h5Url: String? = null,
    val buttonContent: String? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateRoomInfo> = CreateRoomInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(iconUrl)
        dest.writeInt(mode)
        // The boolean travels as an int: 1 for true, 0 for false. The reader treats any nonzero
        // value as true.
        dest.writeInt(if (hasPermission) 1 else 0)
        dest.writeString(h5Url)
        dest.writeString(buttonContent)
    }

    class CreateRoomInfoCreator : Parcelable.Creator<CreateRoomInfo> {

        override fun createFromParcel(source: Parcel): CreateRoomInfo {
            return CreateRoomInfo(
                source.readString(),
                source.readString(),
                source.readInt(),
                source.readInt() != 0,
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<CreateRoomInfo?> {
            return arrayOfNulls(size)
        }
    }
}
