/*
 * Holds a winning chat id, a gold count string, an optional continue flag and a countdown, and
 * carries them through a Parcel. Both strings are written directly because writeString accepts
 * null. The nullable Boolean needs its own encoding, and the creator reads the same sequence back.
 */
package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TalreTorGameResult(
    val win_chat_id: String? = null,
    val gold_count: String? = null,
    val is_can_next: Boolean? = null,
    val countdown: Long = 0,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * is_can_next takes two ints when present: null writes 0, true writes 1,1 and false writes
     * 1,0. gold_count travels as a string here, unlike the Long in TalreTorGameReady.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(win_chat_id)
        dest.writeString(gold_count)
        if (is_can_next == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (is_can_next) 1 else 0)
        }
        dest.writeLong(countdown)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TalreTorGameResult> = object : Parcelable.Creator<TalreTorGameResult> {
            override fun createFromParcel(inParcel: Parcel): TalreTorGameResult {
                // The three-state flag is decoded in place. A first int of 0 yields null and does
                // not read a second int, while 1,0 gives false and 1,1 gives true.
                return TalreTorGameResult(inParcel.readString(),
                    inParcel.readString(),
                    if (inParcel.readInt() == 0) null else inParcel.readInt() != 0,
                    inParcel.readLong())
            }

            override fun newArray(size: Int): Array<TalreTorGameResult?> = arrayOfNulls(size)
        }
    }
}
