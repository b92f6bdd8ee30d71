/*
 * One benefit of an SVIP plan, with a count that defaults to zero.
 */
package recharge

class SvipBenefit(
    val code: String? = null,
    val title: String? = null,
    val count: Int = 0,
    val desc: String? = null
)
