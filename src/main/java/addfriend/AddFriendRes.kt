package addfriend

import com.pelvinix.ixradex.R

/** The garlands round the two members' avatars in the add-friend dialogs. */
object AddFriendGarland {
    val MALE = R.drawable.add_friend_garland_male
    val FEMALE = R.drawable.add_friend_garland_female
}

/** The add-friend dialogs' texts. */
object AddFriendStrings {
    val APPLY_SENT = R.string.add_friend_apply_sent
    val WAITING = R.string.add_friend_waiting
}
