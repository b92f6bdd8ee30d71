/*
 * Holds an optional user list and H5 URL, each with a snake_case alternate name.
 */
package com.ixradex.feature.foundation.bean

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class FemaleReplyTask {
    @AlternateName("user_list")
    var userList: List<FemaleReplyTaskUser>? = null

    @AlternateName("h5_url")
    var h5Url: String? = null
}
