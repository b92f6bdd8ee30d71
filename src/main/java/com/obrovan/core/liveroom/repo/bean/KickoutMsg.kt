/*
 * Control message of type KICKOUT with a chat room id and a reason, both nullable.
 */
package com.obrovan.core.liveroom.repo.bean

class KickoutMsg(
        var chatRoomId: String? = null,
        var reason: String? = null
) : AbsControlMsg(Type.KICKOUT)
