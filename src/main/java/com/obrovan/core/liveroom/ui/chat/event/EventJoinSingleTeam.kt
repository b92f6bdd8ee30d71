package com.obrovan.core.liveroom.ui.chat.event

/** Posted on the event bus when the enter-room message's join-team button is tapped: the live room opens its team joining. */
class EventJoinSingleTeam
