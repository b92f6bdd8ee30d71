/*
 * Describes one SVIP plan with its price texts, display styling and benefits. Progress, status and
 * statusText are mutable and can change after construction, while isSelected is fixed when the
 * object is created.
 */
package recharge

class SvipProduct(
    val id: String? = null,
    val title: String? = null,
    val days: Int = 0,
    val subtitle: String? = null,
    val priceText: String? = null,
    val price: String? = null,
    val icon: String? = null,
    val sortOrder: Int = 0,
    val color: String? = null,
    val quota: Int = 0,
    val tag: String? = null,
    val benefits: List<SvipBenefit>? = null,
    val isSelected: Boolean = false,      // 默认不选
    var progress: Float = 0f,
    var status: String? = null,
    var statusText: String? = null,
    val label: String? = null,
    val extra: String? = null
)
