/*
 * Carries the partner, app, country and code-tag values plus a debug flag as one immutable risk
 * setup value.
 */
package app.pay.config

/**
 * 支付风控配置
 */
data class RiskConfig(
    val partnerCode: String,
    val appKey: String,
    val country: String,
    val appName: String,
    val codeTag: String,
    val isDebug: Boolean
) {
    override fun toString(): String {
        return "RiskConfig(partnerCode=$partnerCode, appKey=$appKey, country=$country, appName=$appName, codeTag=$codeTag, isDebug=$isDebug)"
    }
}
