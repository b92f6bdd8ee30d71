/*
 * Carries a member's id, name and avatar URL, and can be written to a Parcel and rebuilt from one.
 */
package ugc

import android.os.Parcel

data class UGCUserBean(
    private val memberId: String,
    private val userName: String,
    private val avatarUrl: String
) : android.os.Parcelable {
    companion object CREATOR : android.os.Parcelable.Creator<UGCUserBean> {
        /**
         * Reads the three strings in the same order writeToParcel writes them; a null string in
         * the parcel makes the !! throw.
         */
        override fun createFromParcel(parcel: Parcel): UGCUserBean = UGCUserBean(
            parcel.readString()!!,
            parcel.readString()!!,
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<UGCUserBean?> = arrayOfNulls(size)
    }

    fun getMemberId() = memberId
    fun getUserName() = userName
    fun getAvatarUrl() = avatarUrl

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(memberId)
            writeString(userName)
            writeString(avatarUrl)
        }
    }
}
