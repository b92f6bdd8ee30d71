package com.ixradex.feature.live.room.addfriend

/** The request was agreed: the two members are friends. */
class AddFriendSuccessDialogFragment : AddFriendResultDialogFragment()
