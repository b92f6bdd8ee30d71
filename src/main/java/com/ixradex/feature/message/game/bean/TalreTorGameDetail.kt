/*
 * Holds one round of a two-team game (labels, timestamps, per-circle counts, the left and right
 * teams and a result) and moves it between Android components as a Parcelable. The secondary
 * constructor and writeToParcel must handle the same fields in the same order. Nullable lists and
 * nested objects go through the extension functions below, which write a presence flag before any
 * data. The helper methods derive a countdown, whether the signed-in account is in a PK, and
 * whether both sides have finished the round.
 */
package com.ixradex.feature.message.game.bean

import account2.AccountFacade
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class TalreTorGameDetail(
    val match_label: String? = null,
    val game_title: String? = null,
    val reward_broadcast_list: List<String>? = null,
    val round_end_timestamp: Long = 0L,
    val circle_list: List<TalreTorGameCount>? = null,
    val left: TalreTorGameTeam? = null,
    val right: TalreTorGameTeam? = null,
    val circle: Int = 0,
    val round: Int = 0,
    val circle_result: TalreTorGameResult? = null,
    val now_timestamp: Long = 0L //时间
) : Parcelable {

    /**
     * 剩余时间
     * */
    fun countdown(): Long {
        // Both values come from the same payload, so the result does not depend on the device
        // clock: end 10000 and now 7000 gives 3000. It goes negative once now passes the end, and
        // it is 0 when both are left at their defaults.
        return round_end_timestamp - now_timestamp
    }

    /**
     * 我是否在pking
     * */
    fun mePKing(): Boolean {
        // The token is compared with each member id in turn: left male, left female, right male,
        // right female. The first match decides the result, and false means the account is not one
        // of the four members.
        val giver_id = AccountFacade.getToken()
        if (giver_id == left?.male?.id) {
            return left!!.male!!.is_pk
        } else if (giver_id == left?.female?.id) {
            return left!!.female!!.is_pk
        } else if (giver_id == right?.male?.id) {
            return right!!.male!!.is_pk
        } else if (giver_id == right?.female?.id) {
            return right!!.female!!.is_pk
        }
        return false
    }
    
    /** 当前轮次是否结束 */
    fun roundEnd(): Boolean = (left?.male?.isEnd() == true || left?.female?.isEnd() == true)
        && (right?.male?.isEnd() == true || right?.female?.isEnd() == true)
    
    /**
     * Reads fields in exactly the order writeToParcel writes them. Changing the order on only one
     * side shifts every later read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.createStringArrayList(),
        parcel.readLong(),
        parcel.readCircleList(),
        parcel.createTalreTorGameTeam(),
        parcel.createTalreTorGameTeam(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTalreTorGameResult(),
        parcel.readLong()
    )

    /**
     * flags is passed on to the nested writers, so the team, circle and result objects get the
     * same write flags.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(match_label)
        parcel.writeString(game_title)
        parcel.writeStringList(reward_broadcast_list)
        parcel.writeLong(round_end_timestamp)
        parcel.writeCircleList(circle_list, flags)
        parcel.writeTalreTorGameTeam(left, flags)
        parcel.writeTalreTorGameTeam(right, flags)
        parcel.writeInt(circle)
        parcel.writeInt(round)
        parcel.writeTalreTorGameResult(circle_result, flags)
        parcel.writeLong(now_timestamp)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<TalreTorGameDetail> {
        override fun createFromParcel(parcel: Parcel): TalreTorGameDetail = TalreTorGameDetail(parcel)
        override fun newArray(size: Int): Array<TalreTorGameDetail?> = arrayOfNulls(size)
    }

}

/**
 * Expects a flag int (0 means null), then a count, then that many items. Two items are laid out as
 * 1, 2, item, item. An empty list is written as 1, 0 and reads back as an empty list, not null.
 */
internal fun Parcel.readCircleList(): List<TalreTorGameCount>? = if (readInt() == 0) null else {
    val allItemsCount = readInt()
    mutableListOf<TalreTorGameCount>().also {
        for (index in 0 until allItemsCount) it.add(TalreTorGameCount.CREATOR.createFromParcel(this))
    }
}

internal fun Parcel.writeCircleList(circleList: List<TalreTorGameCount>?, flags: Int) {
    if (circleList == null) writeInt(0) else {
        writeInt(1)
        writeInt(circleList.size)
        circleList.forEach {
            it.writeToParcel(this, flags)
        }
    }
}

/**
 * The leading int is the presence flag from writeTalreTorGameResult. Only when it is non-zero are
 * the object's fields read.
 */
internal fun Parcel.createTalreTorGameResult(): TalreTorGameResult? = if (readInt() == 0) null
else TalreTorGameResult.CREATOR.createFromParcel(this)

internal fun Parcel.writeTalreTorGameResult(result: TalreTorGameResult?, flags: Int) {
    if (result == null) writeInt(0) else {
        writeInt(1)
        result.writeToParcel(this, flags)
    }
}

/**
 * Reads the presence flag written by writeTalreTorGameTeam, and reads team fields only when that
 * flag is non-zero.
 */
internal fun Parcel.createTalreTorGameTeam(): TalreTorGameTeam? = if (readInt() == 0) null
else TalreTorGameTeam.CREATOR.createFromParcel(this)

/**
 * Writes 0 for null, or 1 followed by the team, matching what createTalreTorGameTeam reads.
 */
internal fun Parcel.writeTalreTorGameTeam(team: TalreTorGameTeam?, flags: Int) {
    if (team == null) writeInt(0) else {
        writeInt(1)
        team.writeToParcel(this, flags)
    }
}
