package com.obrovan.net.observer

/** One finished request for the network statistics: where it went, whether it was answered, how long it took (ms, -1 unknown) and on which network. */
data class NetRequestInfo(
    val host: String,
    val path: String,
    val success: Boolean,
    val successFailData: String?,
    val useTime: Long,
    val networkTypes: String,
)
