/*
 * Holds one region entry with its language tags and an optional nested list of sub-regions, and
 * writes and reads itself through an Android Parcel. writeToParcel and the CREATOR's
 * createFromParcel must handle fields in the same order: six scalar fields, then a presence flag,
 * a count and each child written recursively. A null sub-region list comes back as null, and an
 * empty list comes back as an empty list.
 */
package com.ixradex.feature.login.main.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RegionLanguage(
    val region_id: String? = null,
    val name: String? = null,
    val language_tags: List<String>? = null,
    val status: Int = 0,
    val icon: String? = null,
    val nation_code: String? = null,
    val sub_region_list: List<RegionLanguage>? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionLanguage> = object : Parcelable.Creator<RegionLanguage> {
            override fun createFromParcel(parcel: Parcel): RegionLanguage {
                return RegionLanguage(
                    region_id = parcel.readString(),
                    name = parcel.readString(),
                    language_tags = parcel.createStringArrayList(),
                    status = parcel.readInt(),
                    icon = parcel.readString(),
                    nation_code = parcel.readString(),
                    sub_region_list = if (parcel.readInt() != 0) {
                        // This branch runs only when writeToParcel wrote a presence flag of 1. The
                        // next int is the child count: for example, 2 means two nested entries
                        // follow, and each is read by recursing into this same method.
                        val size = parcel.readInt()
                        ArrayList<RegionLanguage>(size).apply {
                            repeat(size) {
                                add(createFromParcel(parcel))
                            }
                        }
                    } else null,
                )
            }

            override fun newArray(size: Int): Array<RegionLanguage?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Only a status of 1 counts as unknown; any other value, including the default 0, does not.
     */
    fun isUnknown(): Boolean = status == 1

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(region_id)
        parcel.writeString(name)
        parcel.writeStringList(language_tags)
        parcel.writeInt(status)
        parcel.writeString(icon)
        parcel.writeString(nation_code)
        if (sub_region_list == null) {
            // Writing 0 instead of a count lets the reader tell a null list from an empty one,
            // which is written as 1 followed by 0.
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(sub_region_list.size)
            for (regionLanguage in sub_region_list) {
                regionLanguage.writeToParcel(parcel, flags)
            }
        }
    }
}
