/*
 * Carries name, icon and reward_count strings and implements Parcelable by hand so they can be
 * passed through Android Parcels.
 */
package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class TalreTorGameCount(
    val name: String? = null,
    val icon: String? = null,
    val reward_count: String? = null
) : Parcelable{
    override fun describeContents(): Int {
       return 0
    }
    /**
     * Writes the strings in a fixed order; createFromParcel reads them back positionally, so
     * changing either order swaps fields.
     */
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(name)
        out.writeString(icon)
        out.writeString(reward_count)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TalreTorGameCount> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<TalreTorGameCount> {
        override fun createFromParcel(`in`: Parcel): TalreTorGameCount {
            return TalreTorGameCount(`in`.readString(), `in`.readString(), `in`.readString())
        }

        override fun newArray(size: Int): Array<TalreTorGameCount?> {
            return arrayOfNulls(size)
        }
    }
}
