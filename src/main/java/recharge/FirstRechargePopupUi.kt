/*
 * Carries the first-recharge popup's end time, price strings, purchase list and product, and
 * writes them to and reads them from a Parcel by hand. createFromParcel must read the fields in
 * exactly the order writeToParcel writes them: the long, then three strings, then each nullable
 * object behind a 0/1 presence flag. Changing one side without the other shifts every later read.
 */
package recharge

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import app.store2.ProductBean
import com.pelvinix.ixradex.products.repo.bean.FirstRechargePurchase

data class FirstRechargePopupUi(
    val endTime: Long = 0L,
    val discountDesc: String? = null,
    val displayPrice: String? = null,
    val actualPrice: String? = null,
    val purchases: List<FirstRechargePurchase>? = null,
    var product: ProductBean? = null,
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(endTime)
        dest.writeString(discountDesc)
        dest.writeString(displayPrice)
        dest.writeString(actualPrice)
        // A 0 flag marks a null list; otherwise 1 is followed by the count and each purchase in
        // turn, so an empty list writes 1 then 0 and comes back empty, not null.
        if (purchases == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(purchases!!.size)
            purchases!!.forEach { it.writeToParcel(dest, flags) }
        }
        // product is a var, so its value at write time is what gets parcelled, behind its own 0/1
        // flag.
        if (product == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            product!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FirstRechargePopupUi> {
        override fun createFromParcel(parcel: Parcel): FirstRechargePopupUi {
            val endTime = parcel.readLong()
            val discountDesc = parcel.readString()
            val displayPrice = parcel.readString()
            val actualPrice = parcel.readString()
            // The inner readInt gives the size, and MutableList calls the creator once per slot,
            // consuming the purchases in sequence.
            val purchases = if (parcel.readInt() == 0) {
                null
            } else {
                MutableList(parcel.readInt()) {
                    FirstRechargePurchase.CREATOR.createFromParcel(parcel)
                }
            }
            val product = if (parcel.readInt() == 0) {
                null
            } else {
                // Reads product with ProductBean's creator, which must match what
                // ProductBean.writeToParcel wrote.
                parcelableCreator<ProductBean>().createFromParcel(parcel)
            }
            return FirstRechargePopupUi(
                endTime,
                discountDesc,
                displayPrice,
                actualPrice,
                purchases,
                product
            )
        }

        override fun newArray(size: Int): Array<out FirstRechargePopupUi?> {
            return arrayOfNulls(size)
        }
    }
}
