/*
 * Defines a closed set of Parcelable region entries that share an id, name, status and nation code
 * held in the base class. Each variant hands its own constructor values up to the base and writes
 * them to a Parcel in a fixed order, which its CREATOR reads back in that same order. SubNation
 * can nest other entries of any variant through writeParcelable, so each child is rebuilt by its
 * own CREATOR.
 */
package com.ixradex.feature.foundation.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
sealed class SubRegion private constructor(
    val regionId: String?,
    val name: String? = null,
    /** 1 means unknown */
    val status: Int = 0,
    val nationCode: String? = null
) : Parcelable {

    /**
     * True only when status is exactly 1, so the default of 0 reads as known.
     */
    val isUnknown: Boolean
        get() = status == 1

    /**
     * A nation that may carry child regions and one chosen child; the generated equals and
     * hashCode also compare the mutable flag URL and chosen child.
     */
    @Keep
    data class SubNation(
        private val nationRegionId: String?,
        private val nationRegionName: String?,
        private val nationRegionStatus: Int = 0,
        private val nationNationCode: String? = null,
        var nationFlagUrl: String? = null,
        val subRegion: List<SubRegion>? = null,
        var checkSubRegion: SubRegion? = null,
    ) : SubRegion(nationRegionId, nationRegionName, nationRegionStatus, nationNationCode), Parcelable {

        /**
         * Returns 0 because no file descriptors are written.
         */
        override fun describeContents() = 0
        /**
         * The write order here must stay in step with createFromParcel below: id, name, status,
         * code, flag URL, list marker, list size and items, then the chosen child.
         */
        override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
            dest.writeString(nationRegionId)
            dest.writeString(nationRegionName)
            dest.writeInt(nationRegionStatus)
            dest.writeString(nationNationCode)
            dest.writeString(nationFlagUrl)
            // A leading 0/1 marks whether the list is present.
            if (subRegion == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                // For two children this writes 1, 2 and then both entries; an empty list writes 1,
                // 0 and reads back as an empty list, not null.
                dest.writeInt(subRegion.size)
                subRegion.forEach {
                    dest.writeParcelable(it, parcelableFlags)
                }
            }
            // writeParcelable also accepts null, and readParcelable then gives null back.
            dest.writeParcelable(checkSubRegion, parcelableFlags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubNation> = object : Parcelable.Creator<SubNation> {
                override fun createFromParcel(p: Parcel) = SubNation(
                    p.readString(),
                    p.readString(),
                    p.readInt(),
                    p.readString(),
                    p.readString(),
                    if (p.readInt() == 0) {
                        null
                    } else {
                        // The capacity is set to the written count; the unchecked cast holds
                        // because the items came from a non-null List<SubRegion>.
                        val nextInt = p.readInt()
                        @Suppress("UNCHECKED_CAST")
                        ArrayList<SubRegion?>(nextInt).apply {
                            repeat(nextInt) {
                                // readParcelable uses the class name written with each item to
                                // find that variant's CREATOR, loading it through this class
                                // loader.
                                add(p.readParcelable(SubNation::class.java.classLoader))
                            }
                        } as List<SubRegion>
                    },
                    checkSubRegion = p.readParcelable(SubNation::class.java.classLoader),
                )

                override fun newArray(size: Int) = arrayOfNulls<SubNation?>(size)
            }
        }
    }

    /**
     * A nation with the same first five fields as SubNation but no children or chosen child.
     */
    @Keep
    data class SubNationDirect(
        private val nationRegionId: String?,
        private val nationRegionName: String?,
        private val nationRegionStatus: Int = 0,
        private val nationNationCode: String? = null,
        var nationFlagUrl: String? = null
    ) : SubRegion(nationRegionId, nationRegionName, nationRegionStatus, nationNationCode), Parcelable {

        override fun describeContents() = 0
        /**
         * Must match the five reads in this CREATOR, in the same order.
         */
        override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
            dest.writeString(nationRegionId)
            dest.writeString(nationRegionName)
            dest.writeInt(nationRegionStatus)
            dest.writeString(nationNationCode)
            dest.writeString(nationFlagUrl)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubNationDirect> =
                object : Parcelable.Creator<SubNationDirect> {
                    override fun createFromParcel(p: Parcel) = SubNationDirect(
                        p.readString(),
                        p.readString(),
                        p.readInt(),
                        p.readString(),
                        p.readString()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<SubNationDirect?>(size)
                }
        }
    }

    /**
     * A language entry that carries a list of tags in place of a flag URL.
     */
    @Keep
    data class SubLanguage(
        private val languageRegionId: String?,
        private val languageRegionName: String?,
        private val languageRegionStatus: Int = 0,
        private val languageNationCode: String? = null,
        val languageTags: List<String>? = null,
    ) : SubRegion(languageRegionId, languageRegionName, languageRegionStatus, languageNationCode), Parcelable {

        override fun describeContents() = 0
        override fun writeToParcel(dest: Parcel, parcelableFlags: Int) {
            dest.writeString(languageRegionId)
            dest.writeString(languageRegionName)
            dest.writeInt(languageRegionStatus)
            dest.writeString(languageNationCode)
            // A null list is written as a marker that createStringArrayList reads back as null, so
            // null and empty stay distinct.
            dest.writeStringList(languageTags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SubLanguage> =
                object : Parcelable.Creator<SubLanguage> {
                    override fun createFromParcel(p: Parcel) = SubLanguage(
                        p.readString(),
                        p.readString(),
                        p.readInt(),
                        p.readString(),
                        p.createStringArrayList()
                    )

                    override fun newArray(size: Int) = arrayOfNulls<SubLanguage?>(size)
                }
        }
    }
}
