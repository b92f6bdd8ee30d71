/*
 * Item pairing an image url with a count, serialized by hand to and from a Parcel.
 */
package com.pelvinix.ixradex.products.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class FirstRechargePurchase(
    val url: String? = null,
    val count: Int = 0,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Write order must match the read order in createFromParcel: url first, then count.
        parcel.writeString(url)
        parcel.writeInt(count)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FirstRechargePurchase> {
        override fun createFromParcel(parcel: Parcel): FirstRechargePurchase {
            // Reads fields in the order writeToParcel wrote them, so a null url comes back as
            // null.
            return FirstRechargePurchase(parcel.readString(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<FirstRechargePurchase?> {
            return arrayOfNulls(size)
        }
    }
}
