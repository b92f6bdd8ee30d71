package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TalreTorGameTeam(
    val male: TalreTorGameMember? = null,
    val female: TalreTorGameMember? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This uses the same flag scheme as TalreTorGameReady, male then female, each as 0 for
     * null or 1 followed by the member's own fields. With both absent, only two zero ints are
     * written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (male == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            male.writeToParcel(dest, flags)
        }
        if (female == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            female.writeToParcel(dest, flags)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TalreTorGameTeam> = object : Parcelable.Creator<TalreTorGameTeam> {
            override fun createFromParcel(inParcel: Parcel): TalreTorGameTeam {
                // Reads must stay male first to match writeToParcel.
                return TalreTorGameTeam(if (inParcel.readInt() == 0) null else TalreTorGameMember.CREATOR.createFromParcel(inParcel),
                    if (inParcel.readInt() == 0) null else TalreTorGameMember.CREATOR.createFromParcel(inParcel))
            }

            override fun newArray(size: Int): Array<TalreTorGameTeam?> = arrayOfNulls(size)
        }
    }
}
