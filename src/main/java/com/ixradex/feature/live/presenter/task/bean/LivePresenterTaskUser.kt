/*
 * Holds a progress percent and a label for the presenter.
 */
package com.ixradex.feature.live.presenter.task.bean

import androidx.annotation.Keep

@Keep
class LivePresenterTaskUser {

    var percent: Float? = 0f
    var label: String? = null

    /**
     * True unless percent is non-null and label is non-empty; e.g. label null makes it empty.
     */
    fun emptyObject(): Boolean {
        if (percent != null && (!label.isNullOrEmpty()))
            return false
        return true
    }
}
