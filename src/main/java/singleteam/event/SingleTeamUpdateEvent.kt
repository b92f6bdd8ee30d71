package singleteam.event

/**
 * A change to a room's single team, posted on the event bus: the H5 page reports a join or an
 * update (type, level, background, member count), or a new team avatar (uploadAvatarType()).
 */
class SingleTeamUpdateEvent {
    var type: String? = null
    var level: Int = 0
    var bgId: Int = 0
    var action: Int = 0
    var joinNum: Int = 0
    var roomId: Long = 0L
    var fromLevel: Int = 0
    var toLevel: Int = 0
    var title: String? = null

    companion object {
        const val joinType = "join"
        const val updateType = "update"

        @JvmStatic
        fun uploadAvatarType(): String = "upload_avatar"
    }
}
