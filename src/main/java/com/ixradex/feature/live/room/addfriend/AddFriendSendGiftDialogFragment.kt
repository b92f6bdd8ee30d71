package com.ixradex.feature.live.room.addfriend

/** A member may ask to be friends (check state): the confirm dialog with its gift and apply button. */
class AddFriendSendGiftDialogFragment : AddFriendConfirmDialogFragment()
