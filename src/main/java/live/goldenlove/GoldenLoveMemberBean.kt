/*
 * Nullable display fields for one member entry in the golden love weekly list.
 */
package live.goldenlove

data class GoldenLoveMemberBean(
    val id: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val count: String? = null,
    val image: String? = null
)
