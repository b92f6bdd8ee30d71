/*
 * Bundles five nullable strings and a nullable mode, compared field by field.
 */
package chat.footprint

data class FootPrintLivingClick(
    val roomId: String?,
    val liveId: String?,
    val mode: Int?,
    val source: String?,
    val recomId: String?,
    val followWhoId: String?
)
