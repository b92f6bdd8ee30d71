/*
 * One stage in the list: its number and a nullable description.
 */
package com.obrovan.core.liveroom.repo.bean

import androidx.annotation.Keep

/**
 * Description: 天使轮单位阶段
 */
@Keep
class AngelStageProcess {
    var stage: Int = 0
    var desc: String? = null
}
