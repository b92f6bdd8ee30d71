/*
 * Holds the profile and invite fields gathered during registration as one mutable object that
 * Android components can pass to each other as a Parcelable. Each clear and new method changes a
 * single field and returns the same instance, so calls chain on one object instead of building
 * copies. writeToParcel and RegisterOrderInfoCreator.createFromParcel must stay in step. Both
 * handle the fields in one fixed order, and each nullable non-string value is preceded by an int
 * flag of 0 for null or 1 for present. Strings rely on Parcel's own null handling.
 */
package com.ixradex.feature.register.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class RegisterOrderInfo(
    var authId: String? = null,
    var inviteId: String? = null,
    var platformInfo: Boolean? = null,
    var platformNickname: String? = null,
    var gender: Int? = null,
    var nickname: String? = null,
    var birthday: Long? = null,
    var height: Int? = null,
    var characters: List<Int>? = null,
    var avatar: String? = null,
    var weight: Int? = null,
    var work: Int? = null,
    var regionCode: String? = null,
    var hometown: Int? = null,
    var nationCode: String? = null,
    var inviteCode: String? = null,
    var showInviteCode: Boolean = false
) : Parcelable {

    /**
     * The clear methods set one nullable field to null and return this, so several resets can be
     * chained in one expression.
     */
    fun clearAuthId(): RegisterOrderInfo {
        this.authId = null
        return this
    }

    fun clearAvatar(): RegisterOrderInfo {
        this.avatar = null
        return this
    }

    fun clearBirthday(): RegisterOrderInfo {
        this.birthday = null
        return this
    }

    fun clearCharacters(): RegisterOrderInfo {
        this.characters = null
        return this
    }

    fun clearGender(): RegisterOrderInfo {
        this.gender = null
        return this
    }

    fun clearHeight(): RegisterOrderInfo {
        this.height = null
        return this
    }

    fun clearHometown(): RegisterOrderInfo {
        this.hometown = null
        return this
    }

    fun clearInviteCode(): RegisterOrderInfo {
        this.inviteCode = null
        return this
    }

    fun clearInviteId(): RegisterOrderInfo {
        this.inviteId = null
        return this
    }

    fun clearNationCode(): RegisterOrderInfo {
        this.nationCode = null
        return this
    }

    fun clearNickname(): RegisterOrderInfo {
        this.nickname = null
        return this
    }

    fun clearPlatformInfo(): RegisterOrderInfo {
        this.platformInfo = null
        return this
    }

    fun clearPlatformNickname(): RegisterOrderInfo {
        this.platformNickname = null
        return this
    }

    fun clearRegionCode(): RegisterOrderInfo {
        this.regionCode = null
        return this
    }

    /**
     * showInviteCode is non-nullable, so clearing it restores the constructor default of false
     * instead of null.
     */
    fun clearShowInviteCode(): RegisterOrderInfo {
        this.showInviteCode = false
        return this
    }

    fun clearWeight(): RegisterOrderInfo {
        this.weight = null
        return this
    }

    fun clearWork(): RegisterOrderInfo {
        this.work = null
        return this
    }

    /**
     * Returns 0 because writeToParcel writes only primitives and strings, with no file
     * descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The new methods store the argument exactly as given and return this. For a nullable field,
     * newX(null) has the same effect as clearX().
     */
    fun newAuthId(authId: String?): RegisterOrderInfo {
        this.authId = authId
        return this
    }

    fun newAvatar(avatar: String?): RegisterOrderInfo {
        this.avatar = avatar
        return this
    }

    fun newBirthday(birthday: Long?): RegisterOrderInfo {
        this.birthday = birthday
        return this
    }

    /**
     * Keeps the caller's list reference, not a copy, so later changes the caller makes to that
     * list show up here until the object is parcelled.
     */
    fun newCharacters(characters: List<Int>?): RegisterOrderInfo {
        this.characters = characters
        return this
    }

    fun newGender(gender: Int?): RegisterOrderInfo {
        this.gender = gender
        return this
    }

    fun newHeight(height: Int?): RegisterOrderInfo {
        this.height = height
        return this
    }

    fun newHometown(hometown: Int?): RegisterOrderInfo {
        this.hometown = hometown
        return this
    }

    fun newInviteCode(inviteCode: String?): RegisterOrderInfo {
        this.inviteCode = inviteCode
        return this
    }

    fun newInviteId(inviteId: String?): RegisterOrderInfo {
        this.inviteId = inviteId
        return this
    }

    fun newNationCode(nationCode: String?): RegisterOrderInfo {
        this.nationCode = nationCode
        return this
    }

    fun newNickname(nickname: String?): RegisterOrderInfo {
        this.nickname = nickname
        return this
    }

    fun newPlatformInfo(platformInfo: Boolean?): RegisterOrderInfo {
        this.platformInfo = platformInfo
        return this
    }

    fun newPlatformNickname(platformNickname: String?): RegisterOrderInfo {
        this.platformNickname = platformNickname
        return this
    }

    fun newRegionCode(regionCode: String?): RegisterOrderInfo {
        this.regionCode = regionCode
        return this
    }

    fun newShowInviteCode(showInviteCode: Boolean): RegisterOrderInfo {
        this.showInviteCode = showInviteCode
        return this
    }

    fun newWeight(weight: Int?): RegisterOrderInfo {
        this.weight = weight
        return this
    }

    fun newWork(work: Int?): RegisterOrderInfo {
        this.work = work
        return this
    }

    /**
     * Builds a one-line debug summary of the fields up to platformInfo. regionCode, hometown,
     * nationCode, inviteCode and showInviteCode are not printed.
     */
    override fun toString(): String {
        var sb =
            "auId=$authId,inv=$inviteId,gder=$gender,bir=$birthday, wor=$work,hei=${height}, wei=${weight}, chs=$characters, nic$nickname,pltNic=$platformNickname ava=${avatar}, pla=${platformInfo})"
        return sb
    }

    /**
     * The order of writes is the wire format. Inserting, removing or reordering a field here
     * without the matching change in createFromParcel shifts every later read. For example, gender
     * = 2 writes int 1 and then int 2, while gender = null writes only int 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(authId)
        out.writeString(inviteId)
        // A Boolean? becomes a presence flag followed by 1 or 0, so null, false and true come back
        // as three distinct states.
        if (platformInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(if (platformInfo == true) 1 else 0)
        }
        out.writeString(platformNickname)
        if (gender == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(gender!!)
        }
        out.writeString(nickname)
        // birthday is the only Long, so its payload uses writeLong, and the reader must call
        // readLong after the flag.
        if (birthday == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(birthday!!)
        }
        if (height == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(height!!)
        }
        // The list is written as flag, size, then each element. For example, [3, 7] becomes 1, 2,
        // 3, 7, and an empty list becomes 1, 0, so empty and null stay distinct after the round
        // trip.
        if (characters == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(characters!!.size)
            characters!!.forEach { out.writeInt(it) }
        }
        out.writeString(avatar)
        if (weight == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(weight!!)
        }
        if (work == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(work!!)
        }
        out.writeString(regionCode)
        if (hometown == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(hometown!!)
        }
        out.writeString(nationCode)
        out.writeString(inviteCode)
        // The last value in the parcel has no presence flag because showInviteCode is
        // non-nullable. It is written as 1 for true and 0 for false.
        out.writeInt(if (showInviteCode) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RegisterOrderInfo> = RegisterOrderInfoCreator()
    }

    class RegisterOrderInfoCreator : Parcelable.Creator<RegisterOrderInfo> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so the reads below
         * follow writeToParcel's sequence. Each when block consumes its flag before its payload.
         */
        override fun createFromParcel(parcel: Parcel) = RegisterOrderInfo(
            authId = parcel.readString(),
            inviteId = parcel.readString(),
            platformInfo = when (parcel.readInt() == 0) {
                // A 0 flag yields null without reading a payload. Any other flag value, not only
                // 1, makes the next read the value.
                true -> null
                else -> parcel.readInt() != 0
            },
            platformNickname = parcel.readString(),
            gender = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readInt()
            },
            nickname = parcel.readString(),
            birthday = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readLong()
            },
            height = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readInt()
            },
            characters = when (parcel.readInt() == 0) {
                // MutableList reads the size once, then calls the lambda for each index in turn,
                // so elements are read in their written order. The result is a new mutable list,
                // not the instance that was written.
                true -> null
                else -> MutableList(parcel.readInt()) { parcel.readInt() }
            },
            avatar = parcel.readString(),
            weight = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readInt()
            },
            work = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readInt()
            },
            regionCode = parcel.readString(),
            hometown = when (parcel.readInt() == 0) {
                true -> null
                else -> parcel.readInt()
            },
            nationCode = parcel.readString(),
            inviteCode = parcel.readString(),
            showInviteCode = parcel.readInt() != 0
        )

        /**
         * Returns an array of the requested size filled with nulls, which Parcelable.Creator uses
         * when reading typed arrays.
         */
        override fun newArray(size: Int): Array<RegisterOrderInfo?> {
            return arrayOfNulls(size)
        }
    }
}
