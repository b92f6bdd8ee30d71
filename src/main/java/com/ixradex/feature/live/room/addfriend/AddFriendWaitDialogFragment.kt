package com.ixradex.feature.live.room.addfriend

/** A member asked to be friends and waits for the answer (wait state): the confirm dialog with agree and reject. */
class AddFriendWaitDialogFragment : AddFriendConfirmDialogFragment()
