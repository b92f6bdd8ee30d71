package eventbus

/** The common base of the events the app posts on its event bus. */
open class BaseEvent
