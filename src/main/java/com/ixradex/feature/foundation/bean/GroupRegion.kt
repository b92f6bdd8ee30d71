/*
 * Parcelable region group whose writer and CREATOR mirror each other field by field. The
 * sub-region list is framed by a presence marker and a count, so a null list and an empty list
 * stay distinct after a round trip.
 */
package com.ixradex.feature.foundation.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GroupRegion(
    val nationName: String? = null,
    val nationLanguage:String?=null,
    val flagUrl: String? = null,
    val subRegions: List<SubRegion>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(nationName)
        dest.writeString(nationLanguage)
        dest.writeString(flagUrl)
        // Marker 0 means a null list. Marker 1 is followed by the size and then each SubRegion, so
        // an empty list writes 1 and then 0.
        if (subRegions == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(subRegions.size)
            subRegions.forEach {
                dest.writeParcelable(it, flags)
            }
        }
    }
    companion object CREATOR : Parcelable.Creator<GroupRegion> {
        override fun createFromParcel(parcel: Parcel): GroupRegion {
            return GroupRegion(
                parcel.readString(),parcel.readString(), parcel.readString(),
                if (parcel.readInt() == 0)null  else ArrayList<SubRegion>().apply {
                    repeat(parcel.readInt()){
                        // Each SubRegion is unparcelled with GroupRegion's class loader, and the
                        // cast fails if one comes back null.
                        add(parcel.readParcelable<SubRegion>(GroupRegion::class.java.classLoader) as SubRegion)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<out GroupRegion?> {
            return arrayOfNulls(size)
        }
    }
}
