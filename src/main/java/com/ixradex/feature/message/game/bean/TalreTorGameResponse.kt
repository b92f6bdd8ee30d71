/*
 * Combines a status, an optional TalreTorGameReady, an optional TalreTorGameDetail, a channel id
 * and a token, and flattens them into a Parcel. The nested objects write their own fields behind
 * an int flag. Any change to a nested layout shifts every later field here, and createFromParcel
 * must mirror the write order field by field.
 */
package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TalreTorGameResponse(
    var status: Int = 0,
    val game_before_detail: TalreTorGameReady? = null,
    val gaming_detail: TalreTorGameDetail? = null,
    val channel_id: String? = null,
    val token: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is status, the ready flag and its fields, the detail flag and its fields,
     * channel_id, then token. A null nested object writes only its 0 flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.status)
        if (game_before_detail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            game_before_detail.writeToParcel(dest, flags)
        }
        if (gaming_detail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            gaming_detail.writeToParcel(dest, flags)
        }
        dest.writeString(channel_id)
        dest.writeString(token)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TalreTorGameResponse> = object : Parcelable.Creator<TalreTorGameResponse> {
            override fun createFromParcel(inParcel: Parcel): TalreTorGameResponse {
                // The arguments are read by position, so the order of these expressions is the
                // parcel order. Swapping the two readString calls would quietly swap channel_id
                // and token.
                return TalreTorGameResponse(
                    inParcel.readInt(),
                    if (inParcel.readInt() == 0) null else TalreTorGameReady.CREATOR.createFromParcel(inParcel),
                    if (inParcel.readInt() == 0) null else TalreTorGameDetail.CREATOR.createFromParcel(inParcel),
                    inParcel.readString(), inParcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TalreTorGameResponse?> = arrayOfNulls(size)
        }
    }
}
