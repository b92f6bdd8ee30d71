package com.obrovan.base.player.common

/** The video a player reports an event for: its source url. */
class VideoInfo(val url: String? = null)
