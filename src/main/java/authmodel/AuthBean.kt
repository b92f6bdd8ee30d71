package authmodel

/** The credential a platform's sign-in SDK gives: an ID token or a server auth code. */
sealed class AuthBean {
    class IdToken(val token: String) : AuthBean()
    class AuthCode(val code: String) : AuthBean()
}
