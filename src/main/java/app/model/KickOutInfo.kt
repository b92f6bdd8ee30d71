package app.model

/** Why and from which chat room the client was put out, with the extension the room sent. */
class KickOutInfo {
    var status: KickOutStatus = KickOutStatus.UNKNOWN
    var roomId: String? = null
    var extension: Map<String, Any>? = null

    enum class KickOutStatus { UNKNOWN, CHAT_ROOM_INVALID, KICK_OUT_BY_MANAGER, KICK_OUT_BY_CONFLICT_LOGIN, ILLEGAL_STAT, BE_BLACKLISTED }
}
