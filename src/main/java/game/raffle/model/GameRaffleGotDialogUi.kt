/*
 * Carries six optional texts for a raffle reward dialog and implements Parcelable by hand, so it
 * can travel in a Bundle or Intent.
 */
package game.raffle.model

import android.os.Parcel
import android.os.Parcelable

data class GameRaffleGotDialogUi(
    val title: String? = null,
    val icon: String? = null,
    val content: String? = null,
    val button: String? = null,
    val schema: String? = null,
    val desc: String? = null
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in declaration order; createFromParcel must read them back in this same
     * order, or values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(icon)
        parcel.writeString(content)
        parcel.writeString(button)
        parcel.writeString(schema)
        parcel.writeString(desc)
    }

    companion object CREATOR : Parcelable.Creator<GameRaffleGotDialogUi> {
        override fun createFromParcel(parcel: Parcel): GameRaffleGotDialogUi {
            // Reads positionally: the six readString calls fill title, icon, content, button,
            // schema and desc in turn, and written nulls come back as null.
            return GameRaffleGotDialogUi(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GameRaffleGotDialogUi?> {
            return arrayOfNulls(size)
        }
    }
}
