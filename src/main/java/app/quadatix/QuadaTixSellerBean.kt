/*
 * One seller row as shown in a list; labelStr is a CharSequence so it can carry styled spans such
 * as an image.
 */
package app.quadatix

data class QuadaTixSellerBean(
    val id: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val isOnline: Boolean = false,
    val desc: String? = null,
    val chatId: String? = null,
    val labelStr: CharSequence? = null,
)
