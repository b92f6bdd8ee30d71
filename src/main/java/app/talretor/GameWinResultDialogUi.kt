/*
 * Holds the win-result dialog's gold text, countdown and two button flags, and moves them through
 * a Parcel. writeToParcel and createFromParcel must handle the four fields in the same order, or
 * later reads pick up the wrong values.
 */
package app.talretor

import android.os.Parcel
import android.os.Parcelable

data class GameWinResultDialogUi(val goldCount: String? = null,
                                 val continueClickable: Boolean = true,
                                 val countdown: Long = 0,
                                 val showContinue: Boolean = true): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(goldCount)
        // Booleans are written as Ints, 1 for true and 0 for false; on reading, any non-zero Int
        // becomes true.
        out.writeInt(if (continueClickable) 1 else 0)
        out.writeLong(countdown)
        out.writeInt(if (showContinue) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<GameWinResultDialogUi> {
        override fun createFromParcel(parcel: Parcel): GameWinResultDialogUi = parcel.run {
            GameWinResultDialogUi(goldCount = readString(),
                continueClickable = readInt() != 0,
                countdown = readLong(),
                showContinue = readInt() != 0)
        }

        override fun newArray(size: Int): Array<GameWinResultDialogUi?> = arrayOfNulls(size)
    }
}
