package app.quadatix

/**
 * Every field is copied unchanged into QuadaTixTransSearchUi by search().
 */
data class QuadaTixTransSearchData(
    val id: String? = null,
    val memberId: String? = null,
    val nickname: String? = null,
    val avatarUrl: String? = null
)
