/*
 * Pairs an effect id with an optional icon string, defaulting to zero and null.
 */
package member.honor

data class MemberHonorGalleryEffect(
    val id: Int = 0,
    val icon: String? = null,
)
