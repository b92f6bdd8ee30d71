package app.live.event

/**
 * 事件
 */
class FlagEvent(val flag: Boolean = false) : LiveEvent()
