package results

/** What the Facebook sign-in gives: the user's id, access token and (when asked for) name. */
sealed class LoginResult {
    data class Success(val uid: String, val token: String, val name: String) : LoginResult()
}
