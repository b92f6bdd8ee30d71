package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** Tells the home screen to refresh its matchmaker button. */
@Keep
class IMRefreshMatchmakerBtn : AbsIMMsg()
