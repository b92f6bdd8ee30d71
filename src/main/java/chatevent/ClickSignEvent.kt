package chatevent

/** Posted on the EventBus when the sign-in button of a chat message is clicked. */
class ClickSignEvent
