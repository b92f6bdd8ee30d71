package event

/** Posted when the member's own hellos changed (one added, deleted or moved): the AI hello dialog reloads them. */
class CustomHelloEvent
