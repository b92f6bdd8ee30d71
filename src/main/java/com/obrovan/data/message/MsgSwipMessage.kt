package com.obrovan.data.message

import androidx.annotation.Keep

@Keep
data class MsgSwipMessage(var msg_id: String? = null,
                          var msg_type: String? = null,
                          var content: String? = null,
                          var encryption_type: String? = null)
