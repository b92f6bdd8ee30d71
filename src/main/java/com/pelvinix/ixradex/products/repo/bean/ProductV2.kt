/*
 * Carries one product's data and lets it pass through an Android Parcel. writeToParcel writes the
 * fields in a fixed order. It puts a 0/1 int before each nullable nested object and before the pay
 * method list. ProductCreator, reached through CREATOR, reads the fields back in that same order,
 * and the nested types write and read their own payloads. Any field added or moved must be changed
 * on both sides together, or every later read falls out of step.
 */
package com.pelvinix.ixradex.products.repo.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.util.ArrayList

@Keep
data class ProductV2(
    val id: String? = null,
    val name: String? = null,
    var price: String? = null,
    val sku_type: Int,
    val sku_count: Int,
    val extra: ProductExtraV2? = null,
    val currency_price: String? = null,
    val icon: String? = null,
    val pay_methods: List<PayMethodV2>? = null,
    val desc: String? = null,
    val default_pay_method: PayMethodV2? = null,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProductV2> = ProductCreator()
    }

    /**
     * No special objects such as file descriptors are written, so the mask is 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(
        out: Parcel,
        flags: Int,
    ) {
        out.writeString(id)
        out.writeString(name)
        out.writeString(price)
        out.writeInt(sku_type)
        out.writeInt(sku_count)
        // A flag of 0 means null with nothing after it, and 1 means the extra's own payload
        // follows.
        if (extra == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            extra.writeToParcel(out, flags)
        }
        out.writeString(currency_price)
        out.writeString(icon)
        if (pay_methods == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // A two-item list writes 1, 2, then two payloads, while an empty list writes 1, 0, so
            // empty and null stay distinct.
            out.writeInt(pay_methods.size)
            for (v in pay_methods) {
                v.writeToParcel(out, flags)
            }
        }
        out.writeString(desc)
        if (default_pay_method == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            default_pay_method.writeToParcel(out, flags)
        }
    }

    class ProductCreator : Parcelable.Creator<ProductV2> {
        override fun createFromParcel(parcel: Parcel): ProductV2 {
            val id = parcel.readString()
            val name = parcel.readString()
            val price = parcel.readString()
            val skuType = parcel.readInt()
            val skuCount = parcel.readInt()
            val extra =
                parcel.readInt().let {
                    // Any nonzero flag is taken as present.
                    if (it == 0) {
                        null
                    } else {
                        ProductExtraV2.CREATOR.createFromParcel(parcel)
                    }
                }
            val currencyPrice = parcel.readString()
            val icon = parcel.readString()
            val payMethods =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        val count = parcel.readInt()
                        ArrayList<PayMethodV2>(count).apply {
                            repeat(count) {
                                add(PayMethodV2.CREATOR.createFromParcel(parcel))
                            }
                        }
                    }
                }
            val desc = parcel.readString()
            val defaultPayMethod =
                parcel.readInt().let {
                    if (it == 0) {
                        null
                    } else {
                        PayMethodV2.CREATOR.createFromParcel(parcel)
                    }
                }

            // Arguments are positional, so skuType must stay before skuCount to match the
            // constructor order.
            return ProductV2(id, name, price, skuType, skuCount, extra,
                currencyPrice, icon, payMethods, desc, defaultPayMethod)
        }

        override fun newArray(size: Int): Array<ProductV2?> {
            return arrayOfNulls(size)
        }
    }

}
