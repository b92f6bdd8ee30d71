/*
 * Turns the matchmaker task response into a MatchMakerState and passes message events from the IM
 * data source through unchanged. getLiveTask first checks that the response exists and succeeded,
 * then chooses among the student, self and guest states. Every failed or empty case yields Hide.
 */
package repo

import YB.f_2
import app.live.event.LiveEvent
import app.matchmaker.MatchMakerState
import app.task.network.TaskApi
import im.source.ImDataSource

class LivePresenterTaskRepoImpl(
    private val api: TaskApi, private val imDataSource: ImDataSource
) : LivePresenterTaskRepo {
    private val tag = this::class.java.simpleName
    override fun observeTask(): f_2<LiveEvent> {
        return imDataSource.observeMessages()
    }

    override suspend fun getLiveTask(isSelf: Boolean, hostId: String): MatchMakerState {
        val response = api.getMatchmakerTaskEntry(hostId).await()
        return if (response != null && response.isSuccess) {
            val data = response.data
            // A non-empty jump URL takes priority over isSelf, so both host and guest get Student,
            // with percent defaulting to 0 and an empty label.
            if ((data?.master_apprentice_jump_url?.isNotEmpty() == true)) {
                MatchMakerState.Student(
                    data.user?.percent ?: 0.0f,
                    data.user?.label.orEmpty(),
                    data.master_apprentice_jump_url
                )
            } else {
                if (isSelf) {
                    val url = data?.url
                    val detail = data?.task_detail
                    // Task details take priority over the plain url; for example, a non-empty
                    // task_detail with an empty url still gives MatchMakerSelfNew.
                    if (!detail.isNullOrEmpty()) {
                        MatchMakerState.MatchMakerSelfNew(
                            data!!.room_start,
                            data.live_standard_duration,
                            detail,
                            url,
                            data.enable_face_report
                        )
                    } else if (!url.isNullOrEmpty()) {
                        // Each matchmaker entry becomes a label-to-value pair, with null parts as
                        // empty strings; a missing list gives an empty list.
                        MatchMakerState.MatchMakerSelf(
                            data?.matchmaker?.map { m ->
                                (m.label.orEmpty()) to (m.value.orEmpty())
                            } ?: emptyList(), url
                        )
                    } else {
                        MatchMakerState.Hide
                    }
                } else {
                    val value = data?.user
                    if (value != null && !value.emptyObject()) {
                        MatchMakerState.MatchMakerGuest(
                            value.percent ?: 0f, value.label.orEmpty()
                        )
                    } else {
                        MatchMakerState.Hide
                    }
                }
            }
        } else {
            MatchMakerState.Hide
        }
    }
}
