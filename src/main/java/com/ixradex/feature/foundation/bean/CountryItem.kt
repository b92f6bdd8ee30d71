/*
 * Country choice with a checked state, made Parcelable by hand. writeToParcel writes the three
 * strings and then the flag. CREATOR reads them back in that same order, so the two must change
 * together.
 */
package com.ixradex.feature.foundation.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
@SuppressLint("ParcelCreator")
data class CountryItem(

    val nationName:String,
    val nationFlag:String,
    val regionId:String,
    val checked: Boolean,
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nationName)
        parcel.writeString(nationFlag)
        parcel.writeString(regionId)
        // The boolean is stored as 1 or 0, and on reading any non-zero int becomes true.
        parcel.writeInt(if (checked) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<CountryItem> {
        /**
         * The !! calls would throw on a null string, but writeToParcel never writes one because
         * the properties are non-null.
         */
        override fun createFromParcel(parcel: Parcel): CountryItem {
            return CountryItem(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt()!=0
            )
        }

        override fun newArray(size: Int): Array<out CountryItem?> {
            return arrayOfNulls(size)
        }
    }
}
