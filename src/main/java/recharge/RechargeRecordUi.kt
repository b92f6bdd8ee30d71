/*
 * One recharge-record list row; text fields default to null, and icon and status default to zero.
 */
package recharge

data class RechargeRecordUi(
    val orderId: String? = null,
    val title: String? = null,
    val name: String? = null,
    val icon: Int = 0,
    val time: String? = null,
    val status: Int = 0,
    val statusDesc: String? = null,
    val h5Url: String? = null
)
