package com.pelvinix.ixradex.push.bean

import json.AlternateName
import androidx.annotation.Keep

@Keep
class PushBeanMomentDetail {
    @AlternateName("moment_id")
    var momentId: String? = null
}
