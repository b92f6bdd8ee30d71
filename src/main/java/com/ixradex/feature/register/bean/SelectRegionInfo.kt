/*
 * Describes one selectable region as a Parcelable data class with a nested RegionLanguage list.
 * Each list element is written by its own writeToParcel and read back through
 * RegionLanguage.CREATOR. The four strings come first, followed by the list's presence flag, size
 * and elements. SelectRegionInfoCreator must read them in exactly that order.
 */
package com.ixradex.feature.register.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SelectRegionInfo(
    val region_id: String? = null,
    val name: String? = null,
    val nation_name: String? = null,
    val flag_url: String? = null,
    val region_list: List<RegionLanguage>? = null
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(region_id)
        out.writeString(name)
        out.writeString(nation_name)
        out.writeString(flag_url)
        // An empty list writes 1, 0 and reads back as an empty list, while null writes only 0.
        if (region_list == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(region_list.size)
            // The same flags value is passed to each element, so the nested objects are written
            // under the caller's settings.
            region_list.forEach { it.writeToParcel(out, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectRegionInfo> = SelectRegionInfoCreator()
    }

    class SelectRegionInfoCreator : Parcelable.Creator<SelectRegionInfo> {
        override fun createFromParcel(parcel: Parcel) = SelectRegionInfo(
            region_id = parcel.readString(),
            name = parcel.readString(),
            nation_name = parcel.readString(),
            flag_url = parcel.readString(),
            region_list = when (parcel.readInt() == 0) {
                true -> null
                else -> MutableList(parcel.readInt()) {
                    // Each call consumes exactly one element's worth of data, leaving the parcel
                    // positioned at the next element.
                    RegionLanguage.CREATOR.createFromParcel(
                        parcel
                    )
                }
            }

        )

        override fun newArray(size: Int): Array<SelectRegionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
