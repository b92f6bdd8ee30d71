/*
 * Collects the sign-URL flow into a SignDialogEmitter bound to this fragment.
 */
package com.ixradex.feature.live.room

internal suspend fun RelationRoomFragment.signDialogCollector() =
    mRoomViewModel.signUrlFlow()
        .collect(SignDialogEmitter(this))
