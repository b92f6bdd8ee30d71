/*
 * Holds one evaluation option parsed from the comment JSON, with optional follow-up tags.
 */
package com.ixradex.feature.live.presenter.evaluate.bean

import Tj.c_2
import androidx.annotation.Keep

@Keep
class EvaluateBean {
    var icon: String? = null
    var title: String? = null
    var checked = false

    @c_2("comment_type")
    var commentType: String? = null
    var tags: List<String>? = null
    var hint: String? = null

    fun hasOptions(): Boolean {
        // Null tags and an empty list both give false.
        return tags?.isNotEmpty() ?: false
    }
}
