/*
 * Holds a room's notice text, which outside code can read but only this class can set.
 */
package com.ixradex.feature.live.jalredex.datasource.resp

import androidx.annotation.Keep

/**
 * 房间内公告布局数据结构
 */
@Keep
class Live1v1NoticeBean {

    /**
     * 公告内容
     */
    var notice: String? = null
        private set
}
