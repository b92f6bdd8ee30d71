/*
 * Both paging reads share one offset-based PagingSource over a store query. With no database,
 * every read is empty and clearing does nothing.
 */
package app.message.datasource

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.conversation.model.ConversationInfo
import app.im.ImServiceHolder
import j3.T_2
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Reads the conversation list from the message store that ImServiceHolder holds. */
class LocalDataSourceImpl : LocalDataSource {

    /**
     * A getter, so the database is looked up on every use; it may be null until ImServiceHolder
     * has one.
     */
    private val store get() = ImServiceHolder.database?.messageDao()

    override fun getBannerData(type: Int): PagingSource<Int, ConversationInfo> = pages { store?.pagingConversations() }

    override fun getChildConversations(parentType: String): PagingSource<Int, ConversationInfo> =
        pages { store?.pagingChildConversations(parentType) }

    private fun pages(source: () -> T_2<Int, ConversationInfo>?): PagingSource<Int, ConversationInfo> =
        object : PagingSource<Int, ConversationInfo>() {
            override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ConversationInfo> {
                val key = params.key ?: 0
                // The store is read off the main thread (Room refuses queries there), wherever the pages are collected.
                val items = withContext(Dispatchers.IO) { source()?.load(key, params.loadSize) } ?: emptyList()
                // With loadSize 20, offset 0 returning 20 items gives nextKey 20, while returning
                // 12 gives null and paging stops. prevKey is null, so pages only grow forward.
                return LoadResult.Page(
                    items,
                    prevKey = null,
                    nextKey = if (items.size < params.loadSize) null else key + items.size
                )
            }

            // With no refresh key, a refresh starts again at offset 0, just as a first load with
            // no key does.
            override fun getRefreshKey(state: PagingState<Int, ConversationInfo>): Int? = null
        }

    override suspend fun getCachedIds(): List<String> = store?.getUnreadConversationIds() ?: emptyList()

    override suspend fun clearCache() {
        val store = store ?: return
        store.getUnreadConversationIds().forEach { store.clearUnreadCount(it) }
    }
}
