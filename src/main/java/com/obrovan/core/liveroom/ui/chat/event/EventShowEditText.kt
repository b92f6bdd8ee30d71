package com.obrovan.core.liveroom.ui.chat.event

/** Asks the live room to open its text input, filled with content (e.g. " @ nickname "). */
data class EventShowEditText(val content: String)
