package authresult

/** What a platform's sign-in gives back: Google's ID token, with the login hint it was asked with. */
sealed class AuthResult {
    data class Token(val idToken: String, val loginHint: String?) : AuthResult()
}
