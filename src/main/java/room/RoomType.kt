package room

/**
 * The kinds of live room, by the mode number that rooms, invitations and control messages carry,
 * and the scene label that requests and tracking send. Callers read the number as value, code,
 * mode, type, id() or getValue().
 */
enum class RoomType(@get:JvmName("valueCode") val value: Int, val label: String) {
    LIVE_ROOM(1, "live_room"),
    THREE_VIDEO(2, "three_video"),
    THREE_VIDEO_PRIVATE(3, "three_video_private"),
    THREE_AUDIO_PRIVATE(4, "three_audio_private"),
    THREE_MEETING(5, "three_meeting"),
    THREE_5_MIC(6, "three_5_mic"),
    THREE_7_MIC(7, "three_7_mic"),
    LIVE_1V1_VIDEO(8, "live_1v1_video"),
    LIVE_1V1_VOICE(9, "live_1v1_voice"),
    RELATION_ROOM(10, "relation_room"),
    MATCHMAKING_ROOM(11, "matchmaking_room"),
    ANGEL_7_ROOM(12, "angel_7_room"),
    UNION_HALL(13, "union_hall"),
    FAMILY_HALL(14, "family_hall"),
    FAMILY_THREE(15, "family_three"),
    FAMILY_SIX(16, "family_six"),
    FAMILY_THREE_LOCKED(17, "family_three_locked");

    val code: Int get() = value
    val mode: Int get() = value
    val type: Int get() = value

    fun value(): Int = value
    fun getValue(): Int = value
    fun code(): Int = value
    fun id(): Int = value
    fun label(): String = label

    /**
     * The room type whose number is [mode], or null when none has it.
     */
    fun fromValue(mode: Int): RoomType? = entries.firstOrNull { it.value == mode }
}
