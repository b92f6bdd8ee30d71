package quadelio.model

/** The member's gold, and the first-recharge offer (whether it is open, its page). */
data class CoinRechargeInfo(
    val goldCount: Int,
    val firstCharge: Boolean,
    val firstChargeSchemaUrl: String?,
)
