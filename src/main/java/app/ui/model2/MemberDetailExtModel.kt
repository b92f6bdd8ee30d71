/*
 * Optional member detail context; IDs and mode default to zero, strings to null.
 */
package app.ui.model2

data class MemberDetailExtModel(
    val source: String? = null,
    val roomId: Long = 0L,
    val liveId: Long = 0L,
    val mode: Int = 0,
    val chatId: String? = null
)
