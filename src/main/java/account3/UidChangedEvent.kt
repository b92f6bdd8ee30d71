package account3

/**
 * Posted when the logged-in uid changes, so the app registers its services for that uid.
 */
data class UidChangedEvent(val uid: String)
