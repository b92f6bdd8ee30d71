package liveevent

/** Asks the room's input to open the gift panel (a float screen's or banner's button sends it). */
class ActivityEvent
