/*
 * Gson-mapped task payload: a role string, a jump URL, user completion info and a list of progress
 * rows. The companion constants name three role values.
 */
package com.pelvinix.ixradex.feature.message.detail.datasource.task

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
class MessageTaskResponse {
    /**
     * role and url have no SerializedName, so their JSON keys must be exactly "role" and "url".
     */
    var role //角色
        : String? = null
    var url //跳转url
        : String? = null
    @SerializedName("user")
    var user: MessageTaskUser? = null //用户信息
    @SerializedName("task_detail")
    var taskDetail: List<MessageTaskDetail>? =
        null //任务进度具体信息

    companion object {
        // 角色类型
        const val ROLE_MAJOR = "MRchatspecialist"

        //接待
        const val ROLE_RECEPTION = "MRchatreception"

        //学徒
        const val ROLE_STUDENT = "MRapprentice"
    }
}
