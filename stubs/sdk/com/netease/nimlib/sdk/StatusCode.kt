// Stand-in for the NetEase IM SDK: the states of the connection to the IM service.
package com.netease.nimlib.sdk

enum class StatusCode {
    INVALID, UNLOGIN, NET_BROKEN, CONNECTING, LOGINING, LOGINED, KICKOUT, KICK_BY_OTHER_CLIENT, FORBIDDEN
}
