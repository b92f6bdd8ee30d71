package app.live.repo

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg

/** The IM content of a noble floating-screen effect: its text, room and the nested message. */
class NobleFloatingScreenMsgEntity(
    var info: String? = null,
    var ext_info: FloatingScreenExtInfo? = null,
    var content: String? = null,
)

class FloatingScreenExtInfo(var room_id: Long? = null)

/** entity.content: the floating-screen message, whose context holds the state change. */
class NobleFloatingScreenMsg(var context: String? = null)

class MemberStateChangedMsg(var allow_float: Int = 0)

/** A floating-screen effect as observeGlobalMsg hands it to the chat list. */
class FloatingScreenRepo : AbsChatRoomMsg(Type.CUSTOM) {
    var content: String? = null
    var ext_info: FloatingScreenExtInfo? = null
    var room_id: String? = null
    var member_state_changed: MemberStateChangedMsg? = null
}
