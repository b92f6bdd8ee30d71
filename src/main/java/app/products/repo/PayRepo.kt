/*
 * Declares the payment contract: withdrawal submission, recharge options, order payment, order
 * detail lookup, a payment started from a StripePaymentParam, recharge verification and a
 * real-name check. Each call suspends and returns a state value or a Boolean. payOrder and
 * startPurchase need an Activity.
 */
package app.products.repo

import android.app.Activity
import recharge.FirstRechargePopupState
import braneto.StripePaymentParam
import app.store2.PayState
import app.store2.ProductBean
import app.store2.RechargeState
import app.store2.SvipState
import app.store2.VerifyState

interface PayRepo {

    suspend fun submitWithdraw(exchangeGoldId: String?, goldNum: String?, searchData: String?): PayState

    suspend fun getRechargeOptions(fetchTask: Boolean): SvipState

    suspend fun payOrder(activity: Activity, payMethod: String, orderId: String, paySubject: String, amount: ProductBean, income: Boolean): RechargeState

    suspend fun getOrderDetail(paymentId: String): FirstRechargePopupState

    suspend fun startPurchase(activity: Activity, param: StripePaymentParam): RechargeState

    suspend fun getRechargeState(): VerifyState

    suspend fun isRealNameAuthed(): Boolean
}
