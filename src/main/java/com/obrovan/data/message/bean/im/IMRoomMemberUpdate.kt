/*
 * Plain class with numeric room fields, an avatar list and text; only title and nickname are
 * nullable.
 */
package com.obrovan.data.message.bean.im

class IMRoomMemberUpdate(
        val roomId: Long,
        val updateTime: Long,
        val mode: Int,
        val avatars: ArrayList<String>,
        val title: String?,
        val nickname: String?,
        val count: Int,
) : AbsIMMsg()
