/*
 * Holds one live-room game entry (ids, version, URLs, counts and display flags for several game
 * kinds) and moves it between Android components through a Parcel. writeToParcel writes the fields
 * in declaration order, and LiveGameInfoParcelCreator passes them back as positional constructor
 * arguments in that same order. The two must be edited together. Booleans travel as ints.
 */
package com.ixradex.feature.live.game.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class LiveGameInfoBean(
    val name: String? = null,
    val icon: String? = null,
    val gameId: String? = null, // 游戏id
    val gameVersion: String? = null, // 游戏版本号
    val downloadUrl: String? = null,
    val gameRoomId: String? = null, // 房间id
    val iconUrl: String? = null, // 游戏图标
    val codeTag: String? = null,
    var gameType : Int = 0,
    var gameOwnerId: String? = null,
    var source: String? = null,
    var h5Url: String? = null, // H5游戏链接
    var penguinCount: Int = 0, // 企鹅游戏人数
    var penguinUrl: String? = null, // 企鹅游戏入口链接
    var penguinIconUrl: String? = null, // 企鹅游戏入口图标
    var confessionUrl: String? = null, // 告白气球链接
    var rockPaperScissorsShowRedPacket: Boolean = false, // 石头剪刀布是否展示红包
    var rockPaperScissorsShowEntrance: Boolean = false
) : Parcelable {

    /**
     * gameType is an Int, so these string constants are not compared with it anywhere in this
     * file.
     */
    companion object {
        const val GAME_TYPE_BAISHUN_LEISURE = "baishun_leisure"
        const val GAME_TYPE_SUD = "sud"
        const val GAME_TYPE_H5_GAME = "h5_game"  // H5游戏

        const val GAME_PENGUIN = "penguin" // 企鹅游戏
        const val GAME_MID_WAY = "midway"
        const val GAME_CONFESSION = "confession" // 告白气球
        const val GAME_ROCK_PAPER_SCISSORS = "rock_paper_scissors" //石头剪刀布
        @JvmField
        val CREATOR: Parcelable.Creator<LiveGameInfoBean> = LiveGameInfoParcelCreator()
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order is the wire format: eight strings, gameType, three strings, penguinCount, three
     * strings, then two flag ints. The flags argument is ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(icon)
        out.writeString(gameId)
        out.writeString(gameVersion)
        out.writeString(downloadUrl)
        out.writeString(gameRoomId)
        out.writeString(iconUrl)
        out.writeString(codeTag)
        out.writeInt(gameType)
        out.writeString(gameOwnerId)
        out.writeString(source)
        out.writeString(h5Url)
        out.writeInt(penguinCount)
        out.writeString(penguinUrl)
        out.writeString(penguinIconUrl)
        out.writeString(confessionUrl)
        // true is written as 1 and false as 0, and the reader treats any nonzero value as true.
        out.writeInt(if (rockPaperScissorsShowRedPacket) 1 else 0)
        out.writeInt(if (rockPaperScissorsShowEntrance) 1 else 0)
    }

    class LiveGameInfoParcelCreator : Parcelable.Creator<LiveGameInfoBean> {
        /**
         * Reads must follow writeToParcel exactly. Swapping two readString calls does not fail; it
         * silently swaps the field values, for example gameId with gameVersion.
         */
        override fun createFromParcel(parcel: Parcel): LiveGameInfoBean {
            return LiveGameInfoBean(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the requested size with every slot null.
         */
        override fun newArray(size: Int): Array<LiveGameInfoBean?> {
            return arrayOfNulls(size)
        }

    }
}
