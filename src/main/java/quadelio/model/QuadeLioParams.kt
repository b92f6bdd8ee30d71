package quadelio.model

import java.io.Serializable

/**
 * The scene a gift panel is opened in, handed to it as the "gift_scene" route parameter: the live
 * room (its room, live and mode ids), the page it came from and the tab to open, or a
 * conversation. The repository reads the ids through the accessors below, in the order the gift
 * endpoints name them: room id, live id, mode.
 */
data class QuadeLioParams(
    val roomId: String? = null,
    val source: String? = null,
    val liveId: String? = null,
    val mode: String? = null,
    val tab: String? = null,
    val conversationId: String? = null
) : Serializable {

    /** The live room's id. */
    fun userId(): String = roomId.orEmpty()

    /** The live (broadcast) id within the room. */
    fun roomId(): String = liveId.orEmpty()

    /** The room's mode. */
    fun ticket(): String? = mode

    fun source(): String = source.orEmpty()

    /** The tab the panel opens on ("bag": the gift bag). */
    fun tabKey(): String? = tab
    val sceneKey: String? get() = tab

    /** "conversation" in a private chat, else "live_room". */
    fun sceneType(): String = if (conversationId != null || source == "conversation") "conversation" else "live_room"

    /** The page that opened the panel, passed on to the pages it opens. */
    fun actionFrom(): String = source.orEmpty()
}
