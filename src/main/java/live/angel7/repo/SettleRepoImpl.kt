/*
 * Fetches settlement data through AngelStageApi.getSettleInfo and turns it into a UiState for
 * display. Each member_list entry is flattened into one PrilaFen7SettleBean, which copies the host
 * and mvp avatar, id, nickname, score and icon plus the background url. The result is Loaded only
 * when at least one bean exists. Otherwise it is Empty.
 */
package live.angel7.repo

import app.angel.stage.AngelStageApi
import live.angel.model2.PrilaFen7SettleBean
import live.angel.model2.UiState

class SettleRepoImpl(private val datasource: AngelStageApi): SettleRepo {
    override suspend fun settleInfo(
        memberId: Long,
        liveId: Long,
        mode: Int,
        action: String
    ): UiState {
        // This call blocks within the suspend function until the request finishes.
        val response = datasource.getSettleInfo(memberId, liveId, mode, action).execute()
        if (response!=null && response.isSuccess){
            val result = response.data
            // Each member_list entry becomes one PrilaFen7SettleBean. A missing host or mvp leaves its
            // fields null.
            val settleData:MutableList<PrilaFen7SettleBean>? = result?.member_list?.map { settleData->
                val host = settleData.host
                // Host and mvp are read separately, so an entry may carry one without the other.
                val mvp = settleData.mvp
                PrilaFen7SettleBean(
                    hostAvatar = host?.member?.avatar_url,
                    hostMemberId = host?.member?.id,
                    hostNickname = host?.member?.nickname,
                    hostScore = host?.score,
                    hostAngelIcon = host?.angel_icon,
                    mvpAvatar = mvp?.member?.avatar_url,
                    mvpMemberId = mvp?.member?.id,
                    mvpNickname = mvp?.member?.nickname,
                    mvpScore = mvp?.score,
                    mvpIcon = mvp?.mvp_icon,
                    bgUrl = settleData.bg_url,
                )
            } as MutableList<PrilaFen7SettleBean>?
            return if (!settleData.isNullOrEmpty()){
                // For example, a member_list with two entries gives Loaded with two beans.
                UiState.Loaded(settleData)
            }else{
                // A null result, null member_list or empty member_list all end here.
                UiState.Empty
            }
        }
        // A null or failed response also yields Empty, the same state as a successful response
        // with no data.
        return UiState.Empty
    }
}
