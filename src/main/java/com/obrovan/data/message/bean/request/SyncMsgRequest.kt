/*
 * Options for syncing messages of chatId, which defaults to "0"; syncEnd is an optional callback.
 */
package com.obrovan.data.message.bean.request

import androidx.annotation.Keep

@Keep
data class SyncMsgRequest(
    val chatId: String = "0",
    val syncEnd: (() -> Unit)? = null,
    // 是否只拉取第一页
    val onlyFirst: Boolean = false,
    val from: String = ""
)
