/*
 * Parcelable gift entry for the golden love rules list. writeToParcel and CREATOR must handle the
 * four fields in the same order.
 */
package live.goldenlove

import android.os.Parcel
import android.os.Parcelable

data class GoldenLoveGiftBean(
    val id: Int = 0,
    val count: String? = null,
    val content: String? = null,
    val longView: Boolean = false
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(count)
        parcel.writeString(content)
        // The Boolean is stored as an int, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        parcel.writeInt(if (longView) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GoldenLoveGiftBean> = object : Parcelable.Creator<GoldenLoveGiftBean> {
            // Reads id, count, content and longView in exactly the order writeToParcel wrote them;
            // reordering either side corrupts every field after the change.
            override fun createFromParcel(parcel: Parcel): GoldenLoveGiftBean {
                return GoldenLoveGiftBean(
                    id = parcel.readInt(),
                    count = parcel.readString(),
                    content = parcel.readString(),
                    longView = parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<GoldenLoveGiftBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
