/*
 * Describes one player in the game: id, avatar, sex, PK state, a success count and a select
 * result. It is parcelled field by field in declaration order, with the boolean stored as an int.
 */
package com.ixradex.feature.message.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TalreTorGameMember(
    val id: String? = null,
    val avatar_url: String? = null,
    var sex: Int = 0,
    val is_pk: Boolean = false,
    val success: Int = 0,
    val select_result: Int = 0,
) : Parcelable {

    /**
     * Only the value 1 counts as female. Zero and any other value give false.
     */
    val isFemale: Boolean
        get() = sex == 1
    
    /** 本轮输赢结束 */
    fun isEnd() = select_result > 0

    /**
     * is_pk arrives as the 1 or 0 int that writeToParcel stores, and any non-zero value reads back
     * as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt(),
        parcel.readInt(),
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(avatar_url)
        parcel.writeInt(sex)
        parcel.writeInt(if (is_pk) 1 else 0)
        parcel.writeInt(success)
        parcel.writeInt(select_result)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TalreTorGameMember> {
        override fun createFromParcel(parcel: Parcel): TalreTorGameMember = TalreTorGameMember(parcel)
        override fun newArray(size: Int): Array<TalreTorGameMember?> = arrayOfNulls(size)
    }

}
