/*
 * Parcelable data class holding an item id, a title, and an optional subtitle and content
 * description, with a callback kept outside the constructor. writeToParcel and
 * CREATOR.createFromParcel must handle the fields in the same order.
 */
package popup

import android.os.Parcel
import android.os.Parcelable

data class BottomMoreBean(val itemId: Int, val title: String, val subTitle: String?, val contentDescription: String?) : Parcelable{

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode and copy and is
     * never parcelled. A copy rebuilt from a Parcel has a null action.
     */
    var action: (() -> Unit)? = null
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(itemId)
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(contentDescription)
    }

    companion object CREATOR : Parcelable.Creator<BottomMoreBean> {
        /**
         * Title is non-null in the constructor, so reading a null string here throws
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): BottomMoreBean {
            return BottomMoreBean(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
            )
        }

        override fun newArray(size: Int): Array<BottomMoreBean?> {
            return arrayOfNulls(size)
        }
    }

}
