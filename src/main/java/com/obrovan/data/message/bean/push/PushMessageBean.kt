/*
 * Kept data class holding a single non-null msg_id string.
 */
package com.obrovan.data.message.bean.push

import androidx.annotation.Keep

@Keep
data class PushMessageBean(val msg_id: String)
