/*
 * Holds one Long countdown for the lose-result dialog and moves it through a Parcel, so the value
 * can be stored in a Bundle and read back.
 */
package app.talretor

import android.os.Parcel
import android.os.Parcelable

data class GameLoseResultDialogUi(val countdown: Long = 0): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(countdown)
    }

    companion object CREATOR : Parcelable.Creator<GameLoseResultDialogUi> {
        override fun createFromParcel(parcel: Parcel): GameLoseResultDialogUi = parcel.run {
            // Reads back the single Long that writeToParcel wrote; the two must stay in the same
            // order.
            GameLoseResultDialogUi(countdown = readLong())
        }

        override fun newArray(size: Int): Array<GameLoseResultDialogUi?> = arrayOfNulls(size)
    }
}
