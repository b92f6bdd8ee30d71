package app.swipe.action

/** The friend state between two members, as the server's friend_type names it. */
enum class FollowRelation(val value: String) {
    NO("no"),
    APPLY("apply"),
    WAIT("wait"),
    FRIENDS("friends");

    companion object {
        /** The state named [value]; null for null or an unknown name. */
        @JvmStatic
        fun fromValue(value: String?): FollowRelation? = entries.firstOrNull { it.value == value }
    }
}
