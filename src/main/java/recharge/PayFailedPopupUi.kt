/*
 * Holds the four optional texts of the payment-failed popup and parcels them by hand.
 */
package recharge

import android.os.Parcel
import android.os.Parcelable

data class PayFailedPopupUi(
    val title: String? = null,
    val subtitle: String? = null,
    val desc: String? = null,
    val button: String? = null,
) : Parcelable {
    /**
     * Written as four strings in a fixed order. createFromParcel reads them back by position into
     * title, subtitle, desc and button, so both lists must stay in step; null strings survive the
     * round trip.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(subtitle)
        dest.writeString(desc)
        dest.writeString(button)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PayFailedPopupUi> {
        override fun createFromParcel(parcel: Parcel): PayFailedPopupUi = PayFailedPopupUi(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<out PayFailedPopupUi?> {
            return arrayOfNulls(size)
        }
    }
}
