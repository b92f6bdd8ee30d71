package follow.request

/** Which relation list to load: the follow type names the list's endpoint (follow, fans, friend...). */
class FollowRequest(val followType: String) {
    companion object {
        /** The list screens' keys (follow_list, fans_list, friend_list) name the types follow, fans, friend. */
        fun fromKey(key: String?) = FollowRequest(key?.removeSuffix("_list") ?: "")
    }
}
