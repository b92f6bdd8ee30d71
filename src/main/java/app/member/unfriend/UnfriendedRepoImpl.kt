/*
 * Fetches unfriend info for a member through MemberDetailApi and maps each entry into a display
 * bean. The result is wrapped in LoadState.Loaded, and this happens even when the call fails.
 */
package app.member.unfriend

import app.ui.model2.LoadState
import app.ui.model2.UnfriendedInfo
import app.ui.model2.UnfriendedItemBean
import memberdetail.MemberDetailApi

class UnfriendedRepoImpl(
    private val api: MemberDetailApi
) : UnfriendedRepo {

    override suspend fun getUnfriendedData(targetId: String): LoadState {
        val apiCall = api.fetchUnfriendInfo(targetId)
        val response = apiCall.execute()
        // A null response, an unsuccessful response or a missing info list all become an empty
        // list. Failure therefore shows as an empty Loaded state.
        val infoList = if (response != null && response.isSuccess) {
            val responseData = response.data
            responseData?.info ?: emptyList()
        } else emptyList()
        // A null icon or null text becomes an empty string.
        val items = infoList.map { item ->
            UnfriendedItemBean(
                icon = item.icon ?: "",
                content = item.text ?: ""
            )
        }
        return LoadState.Loaded(UnfriendedInfo(items = items))
    }
}
