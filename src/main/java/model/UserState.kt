package model

/** The member's email on the settings screen: not loaded yet, bound to an address, or none bound. */
sealed class UserState {
    object Initial : UserState()
    data class LoggedIn(val email: String) : UserState()
    object LoggedOut : UserState()
}
