/*
 * Carries a completed transaction's nickname, avatar URL and amount through Parcel between Android
 * components.
 */
package app.quadatix

import android.os.Parcel
import android.os.Parcelable

data class QuadaTixTransSuccessUi(
    val nickname: String? = null,
    val avatarUrl: String? = null,
    val amount: Long = 0L,
) : Parcelable {
    /**
     * createFromParcel reads the fields in this same order: two strings, then the long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(nickname)
        parcel.writeString(avatarUrl)
        parcel.writeLong(amount)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<QuadaTixTransSuccessUi> {
        override fun createFromParcel(parcel: Parcel): QuadaTixTransSuccessUi {
            return QuadaTixTransSuccessUi(parcel.readString(), parcel.readString(), parcel.readLong())
        }

        override fun newArray(size: Int): Array<QuadaTixTransSuccessUi?> {
            return arrayOfNulls(size)
        }
    }
}
