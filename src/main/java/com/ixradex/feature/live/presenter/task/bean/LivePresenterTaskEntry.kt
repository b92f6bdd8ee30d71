/*
 * Mutable bean for a presenter's task entry, holding user progress, task details, matchmaker rows
 * and jump links.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
class LivePresenterTaskEntry {

    var url: String? = null

    // 开播时间
    var room_start: Long = 0
    /**
     * Every field defaults to null, zero or false when absent.
     */
    var user: LivePresenterTaskUser? = null
    var task_detail: List<LivePresenterTaskInfo>? = null
    var matchmaker: List<LivePresenterTaskMatchmaker>? = null
    var enable_face_report = false
    var live_standard_duration: Long = 0
    var master_apprentice_jump_url: String? = null
}
