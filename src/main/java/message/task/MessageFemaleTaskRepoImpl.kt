package message.task

import app.message2.BannerState
import app.message2.MessageTaskBannerBean
import com.pelvinix.ixradex.feature.message.detail.datasource.task.MessageTaskResponse
import chattask.ChatTaskApi
import res.DrawableRes

class MessageFemaleTaskRepoImpl(
    private val api: ChatTaskApi,
) : MessageTaskRepo {

    override suspend fun femaleTask(): BannerState {
        val apiResp = api.fetchChatTask().execute()

        // A null or unsuccessful response hides the banner instead of throwing.
        if (apiResp == null || !apiResp.isSuccessful) return BannerState.Hidden

        // A successful response with no body also hides the banner.
        val body: MessageTaskResponse = apiResp.body ?: return BannerState.Hidden
        // Null or unrecognised roles fall back to the apprentice badge.
        val badgeRes = when (body.role) {
            "MRapprentice" -> DrawableRes.badgeApprentice
            "MRchatreception" -> DrawableRes.badgeReception
            "MRchatspecialist" -> DrawableRes.badgeSpecialist
            else -> DrawableRes.badgeApprentice
        }
        val tasks = body.taskDetail
        // With no task details, one progress banner is shown; missing user data gives zero
        // progress and no completion text.
        return if (tasks.isNullOrEmpty()) {
            BannerState.Show(
                badgeRes = badgeRes,
                mrLevelUrl = body.url,
                progress = body.user?.percent ?: 0.0F,
                completeText = body.user?.label,
            )
        } else {
            // Otherwise each task detail becomes one banner entry, kept in the same order.
            BannerState.ShowBanners(
                badgeRes,
                body.url,
                tasks.map {
                    MessageTaskBannerBean(
                        title = it.title,
                        current = it.current,
                        total = it.total,
                        complete = it.process_text,
                        icon = it.icon,
                    )
                }
            )
        }

    }

}
