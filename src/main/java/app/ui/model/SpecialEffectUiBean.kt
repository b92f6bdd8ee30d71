/*
 * Holds one special effect's display fields; every field has a default, so partial data still
 * builds an instance.
 */
package app.ui.model

data class SpecialEffectUiBean(
    val specialEffectId: Int = 0,
    val staticUrl: String? = null,
    val dynamicUrl: String? = null,
    val wearStatus: Int = 0,
    val expireAt: String? = null,
    val specialEffectPrice: Int = 0,
    val name: String? = null,
    val resourceId: Int= 0,
    val giftIcon: String? = null,
)
