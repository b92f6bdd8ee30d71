/*
 * Declares local conversation reads as Paging sources, along with suspend calls that list or clear
 * cached ids.
 */
package app.message.datasource

import androidx.paging.PagingSource
import app.conversation.model.ConversationInfo

interface LocalDataSource {
    fun getBannerData(type: Int): PagingSource<Int, ConversationInfo>
    fun getChildConversations(parentType: String): PagingSource<Int, ConversationInfo>
    suspend fun getCachedIds(): List<String>
    suspend fun clearCache()
}
