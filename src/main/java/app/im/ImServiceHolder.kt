package app.im

import com.obrovan.data.message.ConversationMemberId
import com.obrovan.data.message.db.RealAppDatabase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/** Holds the open message store; null until the IM start opens it. */
object ImServiceHolder {
    @Volatile
    var database: RealAppDatabase? = null

    /** The members of the stored conversations (member and conversation ids); null without a store. */
    val memberIds: List<ConversationMemberId>?
        get() = database?.messageDao()?.getMemberIds()

    fun getMemberCount(): Int = memberIds?.size ?: 0

    private val sayHelloAvatars = MutableStateFlow<List<String>?>(null)

    /** The avatars of the members saying hello; null until they are known. */
    val memberIdsFlow: Flow<List<String>?>
        get() = sayHelloAvatars
}
