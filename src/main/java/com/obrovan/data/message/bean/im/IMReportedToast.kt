package com.obrovan.data.message.bean.im

import androidx.annotation.Keep

/** A report's audit result, with the raw JSON payload to show as a toast. */
@Keep
data class IMReportedToast(val json: String?) : AbsIMMsg()
