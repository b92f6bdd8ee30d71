package app.swipe.action

/** The state of a friend request as the server names it in room messages and friend cards. */
enum class AddFriendStatus(val value: String) {
    CHECK("check"),
    APPLY("apply"),
    WAIT("wait"),
    AGREED("agreed"),
    REJECT("reject");

    val code: String get() = value

    fun b(): String = value
}
