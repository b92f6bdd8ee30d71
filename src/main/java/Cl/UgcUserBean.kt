package Cl

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A member the UGC card can be shared with: recent chats, gift senders and search results. */
@Parcelize
data class UgcUserBean(
    val memberId: String,
    val userName: String,
    val avatarUrl: String,
) : Parcelable
