/*
 * Serves the ConversationRepo contract from the IM database held by ImServiceHolder, so every
 * method fails if that database has not been set. Paging wraps a DAO page query in a PagingSource
 * that ends itself on changes to the message table. The effect update rebuilds a stored member's
 * markers inside one transaction.
 */
package app.message.detail

import app.conversation.model.ConversationDetail
import app.conversation.model.ConversationInfo
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.room.InvalidationTracker
import app.im.ImServiceHolder
import com.obrovan.core.effect.bean.EffectBean
import com.obrovan.data.message.bean.response.UserMarker
import com.obrovan.data.message.db.RealAppDatabase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConversationRepoImpl : ConversationRepo {


    /**
     * The non-null assertion throws if the database has not been set.
     */
    override fun getConversation(conversationId: String): ConversationInfo? {
        return ImServiceHolder.database!!.messageDao().getConversationInfo(conversationId)
    }

    override fun getConversationCount(conversationId: String): PagingSource<Int, ConversationDetail> {
        val database = ImServiceHolder.database!!
        // The query object is built once and reused by each load of this source.
        val details = database.giftDao().pagingDetails(conversationId)
        return object : PagingSource<Int, ConversationDetail>() {
            // A change of the message table ends this source, so the pager loads the messages anew.
            private val observer = object : InvalidationTracker.Observer("msg") {
                override fun onInvalidated(tables: Set<String>) = invalidate()
            }

            init {
                // Registration and removal are paired, so once the source is invalidated it stops
                // listening and is not kept alive by the tracker.
                database.invalidationTracker.addObserver(observer)
                registerInvalidatedCallback { database.invalidationTracker.removeObserver(observer) }
            }

            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ConversationDetail> {
                // A null key means the first load, which starts at offset 0.
                val key = params.key ?: 0
                // The store refuses reads on the main thread.
                val items = withContext(Dispatchers.IO) { details.load(key, params.loadSize) }
                // Keys are row offsets. For example, with loadSize 20 and key 0, a full page of 20
                // gives next key 20; 12 rows give a null next key and end paging. There is never a
                // previous key.
                return LoadResult.Page(items, null, if (items.size < params.loadSize) null else key + items.size)
            }

            // A null refresh key makes a new source start again from offset 0.
            override fun getRefreshKey(state: PagingState<Int, ConversationDetail>): Int? = null
        }
    }

    override fun updateConversationEffect(
        targetId: String,
        extensionAvatarType: Int,
        avatarUrl: String,
        nickName: String,
        dynamicEffect: EffectBean?,
    ) {
        val database = ImServiceHolder.database!!
        // Reading the member and writing it back inside one transaction keeps another write from
        // landing in between.
        database.runInTransaction {
            updateMedalMarkers(
                database,
                targetId,
                dynamicEffect,
                avatarUrl,
                extensionAvatarType,
                nickName
            )
        }
    }

    private fun updateMedalMarkers(
        database: RealAppDatabase,
        targetId: String,
        dynamicEffect: EffectBean?,
        avatarUrl: String,
        extensionAvatarType: Int,
        nickName: String
    ) {
        val storeConversationMember = database.conversationDao().getMember(targetId)
        val originMarkers = storeConversationMember?.userMarkers
        // Each medal becomes a marker holding its id as text and its extra schema, and a null
        // effect or medal list adds none.
        val addMedalMarkers = dynamicEffect?.medals?.map {
            UserMarker().apply {
                medalId = it.id.toString()
                schema = it.extra?.schema
            }
        } ?: emptyList()
        // Keep the existing markers that are not medals, then append the new medal markers
        val combineMedalMarkers = originMarkers?.filter { it.medalId == null } ?: emptyList()
        val newMarkers = combineMedalMarkers + addMedalMarkers
        // If no member is stored for targetId, nothing is written; an empty marker list is stored
        // as null rather than as an empty list.
        storeConversationMember?.copy(
            avatarUrl = avatarUrl,
            status = extensionAvatarType,
            nickName = nickName,
            userMarkers = newMarkers.ifEmpty { null }
        )?.let { database.conversationDao().insertMembers(listOf(it)) }
    }
}
