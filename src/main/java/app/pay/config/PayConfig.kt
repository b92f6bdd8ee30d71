/*
 * Bundles user, region, nation, a debug flag, a GiftTabConfig and the AB switches into one
 * immutable pay setup value.
 */
package app.pay.config

/**
 * 支付配置
 */
data class PayConfig(
    val userId: String,
    val region: String,
    val nation: String,
    val isDebug: Boolean,
    val stripe: GiftTabConfig,
    val abConfig: PayAbTestConfig
) {
    override fun toString(): String {
        return "PayConfig(userId=$userId, region=$region, nation=$nation, isDebug=$isDebug, stripe=$stripe, abConfig=$abConfig)"
    }
}
