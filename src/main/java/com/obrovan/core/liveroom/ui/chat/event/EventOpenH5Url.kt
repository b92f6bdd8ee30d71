package com.obrovan.core.liveroom.ui.chat.event

/** Asks the live room to open the web page at event, the url a chat message links to. */
data class EventOpenH5Url(val event: String?)
