package app.model

/** The IM connection's state, as the app sees it whatever the IM channel. */
enum class ImConnectionStatus {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN
}
