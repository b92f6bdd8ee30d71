package invite

/**
 * How the current 1v1 call invite was started, as the route "/live/1v1/invite_type" sets it
 * (the chat's call button sends 1).
 */
object InviteHandler {
    @Volatile
    var inviteType: Int = 0
        private set

    @JvmStatic
    fun dispatch(type: Int) {
        inviteType = type
    }
}
