/*
 * Holds chat message settings; foldMsgDuration is filled from the fold_msg_duration key and stays
 * 0 when that key is absent.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import serialization.AlternateName

class LiveMessageConfig {
    /**
     * IM 消息折叠的间隔时长配置
     * key: fold_msg_duration
     */
    @AlternateName("fold_msg_duration")
    var foldMsgDuration: Int = 0

}
