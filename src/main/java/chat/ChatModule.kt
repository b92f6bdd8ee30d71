package chat

import android.content.Context
import chat.message.ChatRepository
import chat.message.MessageDataServiceImp

/**
 * Entry point of the chat module: made on login, released on logout. Every accessor hands out the
 * same chat repository, or null while nobody is logged in.
 */
object ChatModule {

    private var repository: ChatRepository? = null

    /** The uid of the logged-in user, set after login. */
    private var currentUid: String? = null

    fun initialize(context: Context, onReady: () -> Unit) {
        if (repository == null) repository = MessageDataServiceImp()
        onReady()
    }

    /**
     * Starts the repository's IM and push sources for the logged-in user: the implementation's
     * deleteMessage(uid) is its initialize.
     */
    fun setUid(uid: String?) {
        currentUid = uid
        uid?.let { repository?.deleteMessage(it) }
    }

    fun logout(uid: String?) {
        repository?.release()
        repository = null
        currentUid = null
    }

    @get:JvmName("chatRepositoryOrNull")
    val chatRepository: ChatRepository? get() = repository

    fun chatRepository(): ChatRepository? = repository

    fun getChatRepository(): ChatRepository? = repository

    fun provideChatRepository(): ChatRepository? = repository

    fun getRepository(): ChatRepository? = repository

    fun repository(): ChatRepository? = repository

    fun getMessageRepository(): ChatRepository? = repository

    fun messageService(): ChatRepository? = repository

    fun messageSender(): ChatRepository? = repository

    fun imService(): ChatRepository? = repository

    fun getService(): ChatRepository? = repository

    fun getChatService(): ChatRepository? = repository
}
