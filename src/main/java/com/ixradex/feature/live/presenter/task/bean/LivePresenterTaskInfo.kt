/*
 * Progress of one task as current out of total, with icon and text.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
class LivePresenterTaskInfo {

    var title: String? = null
    var current: Long = 0
    var total: Long = 0
    var icon: String? = null
    var process_text: String? = null
}
