/*
 * Holds one recent visitor's display data. Only conversationId is var, so it can be assigned after
 * the bean is built.
 */
package app.visitor

data class RecentVisitorBean(
    val id: Int,
    val memberId: String,
    val nickname: String,
    val avatarUrl: String,
    val lastTime: String,
    val preview: String,
    val lookCount: Int,
    val buttonName: String,
    var conversationId: String
){
    /**
     * Replaces the data-class default and prints all nine properties under its own label.
     */
    override fun toString(): String {
        return "BelneDorBean(id=$id, memberId=$memberId, nickname=$nickname, avatarUrl=$avatarUrl, lastTime=$lastTime, preview=$preview, lookCount=$lookCount, buttonName=$buttonName, conversationId=$conversationId)"
    }
}
