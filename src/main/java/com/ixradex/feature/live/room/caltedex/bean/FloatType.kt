/*
 * Float kinds: the singleton LuckyGift, or TrChest carrying ids, whose equality compares the list
 * contents.
 */
package com.ixradex.feature.live.room.caltedex.bean

sealed class FloatType {
    data object LuckyGift : FloatType()
    data class TrChest(val ids: List<Long>) : FloatType()
}
