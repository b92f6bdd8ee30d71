/*
 * Two nullable snake_case strings; @Keep stops shrinking from removing or renaming them.
 */
package com.obrovan.data.message.bean.push

import androidx.annotation.Keep

@Keep
data class PushBean(val fcm_action_type: String?, val fcm_action_content: String?)
