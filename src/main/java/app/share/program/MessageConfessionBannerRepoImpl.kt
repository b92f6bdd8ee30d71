package app.share.program

import app.message.datasource.ConversationApi
import message.confession.ConfessionBannerState
import message.confession.ConfessionBannerState.HideState
import message.confession.ConfessionBannerState.ShowState

class MessageConfessionBannerRepoImpl(
    private val datasource: ConversationApi
) : MessageConfessionBannerRepo {

    override suspend fun pullConfessionBanner(): ConfessionBannerState {
        val response = datasource.getConfessionBanner()
            .execute()
        if (response?.isSuccess() == true) {
            val data = response.data
            if (data?.bannerSwitch == true) {
                return ShowState(data.list ?: emptyList())
            }
        }
        return HideState
    }
}
