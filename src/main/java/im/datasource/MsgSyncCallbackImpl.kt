package im.datasource

import account2.AccountFacade
import app.conversation.entity.ChatConversation
import app.conversation.entity.ConversationMemberResponse
import app.conversation.entity.CurrentItem
import app.conversation.entity.SelectedItem
import app.im.ImServiceHolder
import entity.ChatMessage

/**
 * Writes the synced pages straight into the open message store (app.im.ImServiceHolder.database):
 * conversations, their members and messages, the newest synced id (table last_msg_id) and whether
 * the first full sync is done (table first_sync). Without a store nothing is written.
 */
class MsgSyncCallbackImpl : MsgSyncCallback {

    private val database get() = ImServiceHolder.database

    override fun getSyncKey(): String = AccountFacade.uid

    override fun setAwards(awards: List<ChatConversation>) {
        database?.messageDao()?.insertConversations(awards)
    }

    override fun setMsgItems(items: List<ChatMessage>) {
        database?.giftDao()?.setIds(items)
    }

    /** Nothing is held between pages: each page is written when it is set. */
    override fun clearMsgs() {}

    override fun setAwardItems(items: List<ConversationMemberResponse>) {
        database?.conversationDao()?.insertMembers(items)
    }

    override suspend fun syncFrom(startId: Long) = saveMaxMessageId(startId)

    /** The first full sync is still to come until a newest id has been saved. */
    override fun isSyncing(): Boolean = database?.noticeDao()?.getSelectedItem()?.first != 0

    /** "0" (from the start) before anything was synced. */
    override fun getMaxMessageId(): String? = database?.chatDao()?.getCurrentItem()?.lastId ?: "0"

    override fun saveMaxMessageId(maxMessageId: Long) {
        val db = database ?: return
        db.chatDao().saveCurrentItem(CurrentItem(getSyncKey(), maxMessageId.toString()))
        db.noticeDao().saveSelectedItem(SelectedItem(getSyncKey(), 0))
    }
}
