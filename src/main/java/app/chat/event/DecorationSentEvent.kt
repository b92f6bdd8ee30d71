package app.chat.event

/** Posted on the event bus when a decoration was bought as a gift and sent to a friend. */
class DecorationSentEvent
