/*
 * Fetches the chat task from ChatTaskApi and turns it into a BannerState for the message banner. A
 * null, unsuccessful or bodiless response hides the banner. Otherwise the role picks a badge
 * drawable, and whether task details exist chooses between one progress banner and a list of task
 * banners.
 */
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

        // A null response and an unsuccessful status are treated alike, both returning Hidden.
        if (apiResp == null || !apiResp.isSuccessful) return BannerState.Hidden

        val body: MessageTaskResponse = apiResp.body() ?: return BannerState.Hidden
        // Any role not listed falls back to the apprentice badge, the same as "MRapprentice"; for
        // example, an unrecognised role yields ic_task_apprentice.
        val badgeRes = when (body.role) {
            "MRapprentice" -> DrawableRes.ic_task_apprentice
            "MRchatreception" -> DrawableRes.ic_task_reception
            "MRchatspecialist" -> DrawableRes.ic_task_default
            else -> DrawableRes.ic_task_apprentice
        }
        val tasks = body.taskDetail
        // A null or empty taskDetail gives a single banner whose percent is 0.0 when user or its
        // percent is null.
        return if (tasks.isNullOrEmpty()) {
            BannerState.Show(
                resId = badgeRes,
                url = body.url,
                percent = body.user?.percent ?: 0.0F,
                label = body.user?.label,
            )
        } else {
            BannerState.ShowBanners(
                badgeRes,
                body.url,
                tasks.map {
                    MessageTaskBannerBean(
                        title = it.title,
                        current = it.current,
                        total = it.total,
                        process_text = it.process_text,
                        icon = it.icon,
                    )
                }
            )
        }

    }

}
