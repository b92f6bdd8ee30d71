/*
 * Carries one transaction search result between Android components through Parcel. Every field but
 * amount may be null, and amount defaults to 0.
 */
package app.quadatix

import android.os.Parcel
import android.os.Parcelable

data class QuadaTixTransSearchUi(
    val id: String? = null,
    val memberId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val amount: Long = 0L,
    val notes: String? = null,
) : Parcelable {
    /**
     * The write order must match the read order in createFromParcel exactly, or fields shift;
     * writeString accepts null values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(memberId)
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeLong(amount)
        parcel.writeString(notes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable creator through this static field named CREATOR. Values are
     * read back in constructor order.
     */
    companion object CREATOR : Parcelable.Creator<QuadaTixTransSearchUi> {
        override fun createFromParcel(parcel: Parcel): QuadaTixTransSearchUi {
            return QuadaTixTransSearchUi(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readLong(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<QuadaTixTransSearchUi?> {
            return arrayOfNulls(size)
        }
    }
}
