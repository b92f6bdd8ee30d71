/*
 * Holds one greeting conversation row; the var fields can be filled in after construction while
 * identifiers stay fixed.
 */
package chat.greeting

import live.ListItem
import com.obrovan.data.message.bean.response.UserMarker

data class SayHelloBean(
    val conversationId: String,
    val memberId: String,
    val nickname: String,
    val avatarUrl: String,
    val unread: Int = 0,
    val preview: String,
    val lastTime: String,
    var userTags: List<UserMarker>? = null,
    val conversationTags: List<String>? = null,
    var memberStatus: ListItem? = null,
    var locationName: String? = null,
    var sex: Int? = null,
    var age: Int? = null,
) {
    /**
     * True only when conversationTags is non-null and contains that exact tag; a null list gives
     * false.
     */
    fun hasPreviewMedalDebris() = conversationTags?.contains("preview_medal_debris") == true
}
