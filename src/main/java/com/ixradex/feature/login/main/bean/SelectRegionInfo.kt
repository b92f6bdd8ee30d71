/*
 * Describes a selectable nation group, with its name, language, flag URL and the RegionLanguage
 * entries it contains, and parcels itself for Android. The five strings are written and then read
 * in the same order. A presence flag and a count for region_list follow them. Each element is
 * handed to RegionLanguage's own writeToParcel and CREATOR, so the parcel layouts of both classes
 * must stay aligned.
 */
package com.ixradex.feature.login.main.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class SelectRegionInfo(
    val region_id: String? = null,
    val name: String? = null,
    val nation_name: String? = null,
    val nation_language: String? = null,
    val flag_url: String? = null,
    val region_list: List<RegionLanguage>? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectRegionInfo> = object : Parcelable.Creator<SelectRegionInfo> {
            override fun createFromParcel(parcel: Parcel): SelectRegionInfo {
                return SelectRegionInfo(
                    region_id = parcel.readString(),
                    name = parcel.readString(),
                    nation_name = parcel.readString(),
                    nation_language = parcel.readString(),
                    flag_url = parcel.readString(),
                    region_list = if (parcel.readInt() != 0) {
                        // The flag was nonzero, so a count follows; a count of 0 yields an empty
                        // list, not null.
                        val size = parcel.readInt()
                        ArrayList<RegionLanguage>(size).apply {
                            repeat(size) {
                                add(RegionLanguage.CREATOR.createFromParcel(parcel))
                            }
                        }
                    } else null,
                )
            }

            override fun newArray(size: Int): Array<SelectRegionInfo?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(region_id)
        parcel.writeString(name)
        parcel.writeString(nation_name)
        parcel.writeString(nation_language)
        parcel.writeString(flag_url)
        if (region_list == null) {
            // A 0 here marks a null list, and the reader then skips reading any count.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(region_list.size)
            for (regionLanguage in region_list) {
                regionLanguage.writeToParcel(parcel, flags)
            }
        }
    }
}
