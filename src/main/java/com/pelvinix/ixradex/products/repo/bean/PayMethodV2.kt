/*
 * Payment-method record that can be passed through Android Parcels, carrying one optional nested
 * ProductV2. writeToParcel and CREATOR.createFromParcel must agree field by field on order and
 * encoding, so any added, removed or reordered property needs the same change in both.
 */
package com.pelvinix.ixradex.products.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class PayMethodV2(
    val name: String? = null,
    var default: Boolean = false,
    val icon: String? = null,
    val product: ProductV2? = null,
    val pay_method: String? = null,
    val tag_url: String? = null,
    var is_hide: Boolean = false,
    var cashier: String? = null,
    var select:Boolean = false,
    var pay_account:String?=null
) : Parcelable {

    /**
     * Each boolean goes out as an int, 1 for true and 0 for false.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(if (default) 1 else 0)
        parcel.writeString(icon)
        // Presence flag followed by the product's own fields
        if (product == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            product.writeToParcel(parcel, flags)
        }
        parcel.writeString(pay_method)
        parcel.writeString(tag_url)
        parcel.writeInt(if (is_hide) 1 else 0)
        parcel.writeString(cashier)
        parcel.writeInt(if (select) 1 else 0)
        parcel.writeString(pay_account)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * True only when cashier is exactly "1"; null or any other string gives false.
     */
    fun braneToMethod() : Boolean{
        return cashier == "1"
    }

    companion object CREATOR : Parcelable.Creator<PayMethodV2> {
        override fun createFromParcel(parcel: Parcel): PayMethodV2 {
            // Reads fields in writeToParcel's order; a 0 presence int leaves product null and
            // skips the product's fields.
            return PayMethodV2(
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                if (parcel.readInt() == 0) null else ProductV2.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PayMethodV2?> {
            return arrayOfNulls(size)
        }
    }
}
