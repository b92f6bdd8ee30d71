/*
 * One label and value pair for a matchmaker row.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
class LivePresenterTaskMatchmaker {

    var label: String? = null
    var value: String? = null
}
