package com.obrovan.core.liveroom.ui.chat.event

/** Asks the room's single team view model to open the member task page. */
class EventOpenSingleTeamTask
