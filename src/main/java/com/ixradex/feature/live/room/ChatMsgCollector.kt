/*
 * Hands every room-state emission to a ChatMsgHandler; the Nothing return type means the call
 * never completes normally.
 */
package com.ixradex.feature.live.room

suspend fun Angel7RoomFragment.ChatMsgCollector(): Nothing = mRoomViewModel.roomState.collect(ChatMsgHandler(this))
