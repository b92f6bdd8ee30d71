/*
 * Holds one payment result read from serialized fields and turns its raw integers into boolean
 * checks. resultCode 1, 3 and 4 mean success, failure and cancel. Any other code makes all three
 * checks false.
 */
package com.obrovan.core.tallalin.googlepay.repository.bean

import androidx.annotation.Keep
import serialization.AlternateName

/**
 * isSubscription is false when subscriptionState is null or empty. isSubscriptionStateActive needs
 * an exact string match, so a non-active state still counts as a subscription. isConsumedFlag is
 * true only when isConsumed equals 1.
 */
@Keep
data class GoogleBillingPayResponse(
    //google pay 支付结果 SUCCESS = 1    FAILED = 3     CANCEL = 4
    @field:AlternateName("result_code")
    val resultCode: Int,
    //购买状态
    @field:AlternateName("purchase_state")
    val purchaseState: Int,
    //是否已消耗
    @field:AlternateName("is_consume")
    val isConsumed: Int,
    //如果是订阅消息的状态 ["SUBSCRIPTION_STATE_ACTIVE"]
    val subscriptionState: String?
) {

    /**
     * google pay 支付是否取消
     */
    fun isCancel(): Boolean = resultCode == 4

    /**
     * 支付是否失败
     */
    fun isFailed(): Boolean = resultCode == 3

    /**
     * 是否是订阅消息
     */
    fun isSubscription(): Boolean = subscriptionState?.isNotEmpty() ?: false

    /**
     * 订阅消息的状态是否已激活  ["SUBSCRIPTION_STATE_ACTIVE"]
     */
    fun isSubscriptionStateActive(): Boolean = subscriptionState == "SUBSCRIPTION_STATE_ACTIVE"

    /**
     * 支付是否成功
     */
    fun isSuccess(): Boolean = resultCode == 1

    /**
     * 是否已消耗
     * true 表示已消耗，false表示未消耗
     */
    fun isConsumedFlag(): Boolean = isConsumed == 1

}
