package com.cynovo.ixradex.feature.message.visitor.bean

/** A page of recent visitors; min_time is the cursor of the next page. */
data class BelneDorResponse(val min_time: Long? = null, val list: List<VisitorResponse>? = null)
