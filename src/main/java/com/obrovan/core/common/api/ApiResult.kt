package com.obrovan.core.common.api

import serialization.AlternateName

/** The server's answer to a request that carries no data: its code, error and detail text. */
class ApiResult {
    var code: Int = 0
    var error: String? = null

    @AlternateName("msg")
    var errorDetail: String? = null

    override fun toString(): String = "ApiResult(code=$code, error=$error, detail=$errorDetail)"
}
