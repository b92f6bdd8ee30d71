/*
 * Contract for loading the follow list, where refresh restarts paging.
 */
package message.follow.repo

import message.follow.MessageFollowState

interface MessageFollowRepo {
    suspend fun getFollowList(refresh: Boolean): MessageFollowState
}
