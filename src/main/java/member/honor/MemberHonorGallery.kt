/*
 * Describes one gallery entry: name, price, progress counts, optional effect and tag, and gift
 * avatars.
 */
package member.honor

data class MemberHonorGallery(
    val name: String? = null,
    val price: Int = 0,
    val currentCount: Int = 0,
    val totalCount: Int = 0,
    val effect: MemberHonorGalleryEffect? = null,
    val tag: HonorTag? = null,
    var giftAvatars : List<String>? = null
)
