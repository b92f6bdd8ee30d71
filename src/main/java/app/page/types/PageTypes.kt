package app.page.types

object PageTypes {
    /**
     * liveRoom and velralix are not const, so they are not compile-time constants.
     */
    val liveRoom = "live_room"
    const val conversation = "conversation"
    const val profile = "profile"
    val velralix = "live_1v1"
}
