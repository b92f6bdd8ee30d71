/*
 * Media entity carrying only an optional page URL, read through MemberPermission.
 */
package com.ixradex.member_mine.repo.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class Task : MediaEntityBase() {
    var h5_url: String? = null
}
