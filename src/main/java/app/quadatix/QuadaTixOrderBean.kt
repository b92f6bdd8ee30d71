/*
 * Display-ready order row that QuadaTixOrdersState.Success builds positionally from each
 * QuadaTixOrderInfo; every field has a default, and buttonIcon holds a drawable resource id or 0.
 */
package app.quadatix

import androidx.annotation.DrawableRes

data class QuadaTixOrderBean(
    val id: Long = 0L,
    val idStr: String? = null,
    val uid: String? = null,
    val memberIdStr: String? = null,
    val avatarUrl: String? = null,
    val nickname: String? = null,
    val createdAtStr: String? = null,
    val count: Long = 0,
    val notes: String? = null,
    val countdown: Long = 0,
    val chatId: String? = null,
    val status: Int = 0,
    val buttonStr: String? = null,
    @param:DrawableRes val buttonIcon: Int = 0
)
