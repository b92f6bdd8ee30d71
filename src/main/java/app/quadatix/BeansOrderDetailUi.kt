/*
 * Display model for the order detail screen, filled positionally by BeansOrderDetailState.Success.
 * The id and time fields are preformatted strings, and countdown is in seconds; status and the
 * button fields are var.
 */
package app.quadatix

data class BeansOrderDetailUi(
    val id: Long = 0L,
    val buyerIdStr: String? = null,
    val buyerAvatarUrl: String? = null,
    val buyerNickname: String? = null,
    val sellerIdStr: String? = null,
    val sellerAvatarUrl: String? = null,
    val sellerNickname: String? = null,
    val createdAtStr: String? = null,
    val count: Long = 0,
    val notes: String? = null,
    val countdown: Long = 0,
    var status: Int = 0,
    var buttonStr: String? = null,
    var buttonIcon: Int = 0,
    val showBottom: Boolean = true
)
