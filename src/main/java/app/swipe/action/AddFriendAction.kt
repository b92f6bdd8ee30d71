package app.swipe.action

/** What the member does with a friend request, sent to the server as its action code. */
enum class AddFriendAction(val code: Int) {
    APPLY(1),
    AGREE(2),
    REJECT(3),
    UNFRIEND(4)
}
