/*
 * Sealed set of states for the matchmaker view, so a when over it can be exhaustive. Hide carries
 * nothing and is a singleton. Each other variant is a data class holding progress, label, URL or
 * task data, with value equality.
 */
package app.matchmaker

import com.ixradex.feature.live.presenter.task.bean.LivePresenterTaskInfo
import xB.r_2

sealed class MatchMakerState {
    data object Hide: MatchMakerState()

    data class MatchMakerGuest (
        val percent: Float = 0F,
        val label: String? = null
    ) : MatchMakerState()

    data class MatchMakerSelf (
        val pairs:  List<r_2<String, String>>,
        val url: String?
    ): MatchMakerState()

    /**
     * Every field has a default, so MatchMakerSelfNew() yields zero start and arrival times, no
     * tasks, no URL and face reporting off.
     */
    data class MatchMakerSelfNew (
        val startTime: Long = 0L,
        val arrivalTime: Long = 0L,
        val taskDetail: List<LivePresenterTaskInfo>?=null,
        val url: String?=null,
        val isEnableFaceReport: Boolean = false,
    ) : MatchMakerState()

    data class Student (
        val percent: Float = 0F,
        val label: String? = null,
        val url: String? = null
    ) : MatchMakerState()
}
