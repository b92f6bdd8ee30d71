package platformauth

/** A platform sign-in's credential, sent on to the server's auth. */
sealed class PlatformAuthBean {
    data class Facebook(val userId: String?, val authCode: String?, val nickname: String?) : PlatformAuthBean()
}
