package follow.request

/** Which relation list to load: the follow type names the list's endpoint (follow, fans, friend...). */
class FollowRequest(val followType: String)
