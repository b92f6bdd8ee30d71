/*
 * Carries an inviter's profile fields between Android components by writing them into a Parcel and
 * rebuilding them through CREATOR, field by field in one fixed order.
 */
package register.model

import android.os.Parcel
import android.os.Parcelable

data class InviterInfoUiData(
    val id: String? = null,
    val nickname: String? = null,
    val avatar: String? = null,
    val isFemale: Boolean = false,
    val age: Int = 0,
    val desc: String? = null,
    val inviteCode: String? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(nickname)
        out.writeString(avatar)
        // The flag is stored as 1 or 0, and the reader treats any nonzero value as true.
        out.writeInt(if (isFemale) 1 else 0)
        out.writeInt(age)
        out.writeString(desc)
        out.writeString(inviteCode)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<InviterInfoUiData> = object : Parcelable.Creator<InviterInfoUiData> {
            // Arguments are read in exactly the order writeToParcel wrote them, so reordering
            // either side shifts every later field.
            override fun createFromParcel(p: Parcel) = InviterInfoUiData(
                p.readString(), p.readString(), p.readString(),
                p.readInt() != 0, p.readInt(), p.readString(), p.readString()
            )
            override fun newArray(size: Int) = arrayOfNulls<InviterInfoUiData>(size)
        }
    }
}
