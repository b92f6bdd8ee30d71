/*
 * Data class carrying a payment callback's result: nullable order identifiers and messages, an
 * error code that defaults to "0", the shared GoogleError.NONE when no Google error is given, and
 * extra string data. Its toString serializes the whole bean to JSON through JsonParser.
 */
package com.obrovan.core.tallalin.common.callback.bean

import Tj.c_2
import androidx.annotation.Keep
import com.obrovan.core.tallalin.common.callback.TallaLinError.GoogleError
import json.JsonParser

/**
 * @description: 支付回调bean
 */
@Keep
data class TallaLinBean(
    val payType: String? = null,
    val productId: String? = null,
    val outTradeNo: String? = null,
    val orderId: String? = null,
    val errorCode: String = "0",
    @c_2("error_msg") val errorMsg: String? = null,
    val googleError: GoogleError = GoogleError.NONE,
    val msg: String? = null,

    /**
     * 自定义支付方式
     */
    val zalveLiaMethod: String? = null,

    /**
     * 自定义支付渠道
     */
    val customTradeType: String? = null,

    /**
     * 国家码
     */
    val countyCode: String = "",
    /**
     * sdk版本号
     */
    val sdkVersion: String = "1.6.2-alpha7",

    /**
     * 额外数据
     */
    val extraData: Map<String, String> = mapOf(),
) {
    /**
     * Returns an empty string, after printing the stack trace, if serialization throws an
     * Exception, so logging the bean does not throw one.
     */
    override fun toString() = try {
        JsonParser.toJson(this)
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}
