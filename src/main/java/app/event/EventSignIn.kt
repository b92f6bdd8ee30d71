package app.event

/** Posted on the event bus when the enter-room message's sign-in button is tapped: the live room runs its day sign-in. */
class EventSignIn
