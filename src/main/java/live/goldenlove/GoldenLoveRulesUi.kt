/*
 * Parcelable form of the gift rules for the screen. The list is written with a presence flag, so a
 * null list and an empty list stay distinct after the round trip.
 */
package live.goldenlove

import android.os.Parcel
import android.os.Parcelable

data class GoldenLoveRulesUi(
    val desc: String? = null,
    val list: List<GoldenLoveGiftBean>? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(desc)
        // The layout is desc, then either flag 0 for null, or flag 1, the size and each bean's
        // fields in order. Example: two beans write desc, 1, 2, then eight values.
        if (list == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            // Beans are written inline, with no length or class marker of their own, so reading
            // must call GoldenLoveGiftBean.CREATOR directly, as createFromParcel does.
            list.forEach { giftBean ->
                giftBean.writeToParcel(parcel, flags)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenLoveRulesUi> = object : Parcelable.Creator<GoldenLoveRulesUi> {
            override fun createFromParcel(parcel: Parcel): GoldenLoveRulesUi {
                val desc = parcel.readString()
                // Reads back in writeToParcel's order. The size read here decides how many beans
                // are consumed, so a mismatch shifts every later read.
                val list = if (parcel.readInt() == 0) {
                    null
                } else {
                    val size = parcel.readInt()
                    val result = ArrayList<GoldenLoveGiftBean>(size)
                    repeat(size) {
                        result.add(GoldenLoveGiftBean.CREATOR.createFromParcel(parcel))
                    }
                    result
                }
                return GoldenLoveRulesUi(desc = desc, list = list)
            }

            override fun newArray(size: Int): Array<GoldenLoveRulesUi?> {
                return arrayOfNulls(size)
            }
        }
    }
}
