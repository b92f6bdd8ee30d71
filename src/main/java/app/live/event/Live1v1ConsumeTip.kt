/*
 * Live event describing one charge in a one-to-one session: payer, price, experience count,
 * balance, display texts, remind flag and timestamp.
 */
package app.live.event

/**
 * 扣费的卡片
 */
class Live1v1ConsumeTip(
        val payMemberId: String,
        val price1v1: Int,
        val experienceCount: Int,
        val incomeText: String,
        val consumeText: String,
        val needRemind: Boolean,
        val balance: Int,
        val experienceText: String,
        val timestamp: Long
) : LiveEvent() {

    /**
     * Lists every constructor value, with strings in quotes.
     */
    override fun toString(): String {
        return "Live1v1ConsumeTip(payMemberId='$payMemberId', price1v1=$price1v1, experienceCount=$experienceCount, incomeText='$incomeText', consumeText='$consumeText', needRemind=$needRemind, balance=$balance, experienceText='$experienceText', timestamp=$timestamp)"
    }
}
