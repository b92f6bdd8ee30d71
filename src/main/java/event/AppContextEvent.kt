package event

/** Posted when the app's chat context changes: an open chat reloads its hello bubbles. */
class AppContextEvent
