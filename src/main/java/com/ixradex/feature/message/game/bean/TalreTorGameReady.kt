/*
 * Holds two optional members, a gold count and button text, and carries them through an Android
 * Parcel. writeToParcel and CREATOR must stay in step: each member goes as an int flag followed by
 * the member's own fields, then the long, then the string. createFromParcel reads them back in
 * that same order.
 */
package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable
import account2.AccountFacade
import androidx.annotation.Keep
import app.text.StringUtils

@Keep
data class TalreTorGameReady(
    val male: TalreTorGameMember? = null,
    val female: TalreTorGameMember? = null,
    val gold_count: Long = 0,
    val button_text: String? = null,
) : Parcelable {

    /**
     * Returns false when StringUtils.isBlankOrNull rejects the current token. Otherwise it returns
     * true only if the token equals the male or female member's id.
     */
    fun meJoined(): Boolean {
        val token = AccountFacade.getToken()
        return !StringUtils.isBlankOrNull(token) && (token == male?.id || token == female?.id)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A 0 marks a null member. A 1 is followed by that member's fields, so a reader must check
        // the flag before calling the member's creator.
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
        dest.writeLong(gold_count)
        dest.writeString(button_text)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TalreTorGameReady> = object : Parcelable.Creator<TalreTorGameReady> {
            override fun createFromParcel(inParcel: Parcel): TalreTorGameReady {
                return TalreTorGameReady(
                    if (inParcel.readInt() == 0) null else TalreTorGameMember.CREATOR.createFromParcel(inParcel),
                    if (inParcel.readInt() == 0) null else TalreTorGameMember.CREATOR.createFromParcel(inParcel),
                    inParcel.readLong(), inParcel.readString()
                )
            }

            override fun newArray(size: Int): Array<TalreTorGameReady?> = arrayOfNulls(size)
        }
    }
}
