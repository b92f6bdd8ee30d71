/*
 * Region with display texts and language tags, parcelled by hand field by field.
 */
package com.ixradex.feature.register.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class RegionLanguage(
    val region_id: String? = null,
    val name: String? = null,
    val desc: String? = null,
    val language_tags: List<String>? = null,
    val status: Int = 0
) : Parcelable {
    /**
     * Only status 1 counts as unknown; the default 0 and every other value do not.
     */
    fun isUnknown(): Boolean {
        return status == 1
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads in createFromParcel must follow this write order exactly; a new field goes at the same
     * position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(region_id)
        out.writeString(name)
        out.writeString(desc)
        out.writeStringList(language_tags)
        out.writeInt(status)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegionLanguage> = object : Parcelable.Creator<RegionLanguage> {
            override fun createFromParcel(parcel: Parcel): RegionLanguage {
                return RegionLanguage(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    parcel.readInt()
                )
            }

            override fun newArray(size: Int): Array<RegionLanguage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
