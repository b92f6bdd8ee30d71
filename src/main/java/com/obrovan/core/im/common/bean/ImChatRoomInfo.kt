/*
 * Mutable chat room details. The nullable Int fields can stay null when absent, unlike
 * onlineUserCount, which defaults to 0.
 */
package com.obrovan.core.im.common.bean

import entity.MediaEntityBase

class ImChatRoomInfo : MediaEntityBase() {
    var broadcastUrl: String? = null
    var roomId: String? = null
    var name: String? = null
    var announcement: String? = null
    var extension: Map<String?, Any?>? = null
    var mute: Int? = null
    var queueLevel: Int? = null
    var creator: String? = null
    var onlineUserCount = 0
    var varidFlag: Int? = null
}
