/*
 * Display row for one reward tier. isFull and currentPoint are vars, so a row's state can be
 * changed after it is created.
 */
package app.quadatix

data class WeekRewardProgressUi(
    val ratioStr: String? = null,
    val moneyStr: String? = null,
    val amountStr:String? = null,
    val icon:String? = null,
    var isFull:Boolean = false,
    var currentPoint:Boolean = false
)
