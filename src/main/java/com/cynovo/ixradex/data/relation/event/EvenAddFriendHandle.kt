package com.cynovo.ixradex.data.relation.event

/** Posted when an add-friend request of the given type to targetId is handled; open dialogs close. */
data class EvenAddFriendHandle(val type: String, val targetId: String?)
