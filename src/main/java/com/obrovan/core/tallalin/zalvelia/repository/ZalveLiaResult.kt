/*
 * Holds the nullable result code of a payment-result query, which outside code can only read.
 */
package com.obrovan.core.tallalin.zalvelia.repository

import Tj.c_2
import androidx.annotation.Keep

@Keep
class ZalveLiaResult {
    //支付结果查询
    @c_2("result_code")
    var resultCode: Int? = null
        private set
}
