/*
 * Parcelable holder for a points-mall entrance: a point count plus three color strings.
 * writeToParcel writes the Long first and then startColor, endColor and strokeColor. The creator
 * reads them back in that same order through positional constructor arguments, so adding or
 * reordering a field means changing both sides together.
 */
package com.ixradex.feature.live.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PointsMallEntranceData(
    val points: Long = 0L,
    val startColor: String? = null,
    val endColor: String? = null,
    val strokeColor: String? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PointsMallEntranceData> = PointsMallEntranceParcelCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(points) // 使用writeLong为Long类型
        out.writeString(startColor)
        out.writeString(endColor)
        out.writeString(strokeColor)
    }

    class PointsMallEntranceParcelCreator : Parcelable.Creator<PointsMallEntranceData> {
        override fun createFromParcel(parcel: Parcel): PointsMallEntranceData {
            return PointsMallEntranceData(
                parcel.readLong(), // 使用readLong为Long类型
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PointsMallEntranceData?> {
            return arrayOfNulls(size)
        }
    }


}
