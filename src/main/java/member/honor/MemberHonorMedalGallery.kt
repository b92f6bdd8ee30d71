/*
 * One medal gallery item: an effect id plus nullable expiry, schema, type and content strings.
 */
package member.honor

data class MemberHonorMedalGallery(
    val effectId: Int = 0,
    val expiredAt: String? = null,
    val schema: String? = null,
    val type: String? = null,
    val content: String? = null,
)
