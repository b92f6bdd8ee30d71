/*
 * Carries a single mutable target id string, empty by default.
 */
package com.obrovan.core.liveroom.ui.chat.bean

import androidx.annotation.Keep

/**
 * Describe: 一句话文案关注后事件
 */
@Keep
class EventClickFollow {

    var targetId = ""

}
