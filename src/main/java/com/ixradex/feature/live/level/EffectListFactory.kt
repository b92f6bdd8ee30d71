/*
 * Supplies a new, empty thread-safe list as a lazy initializer for queued wealth level effects.
 */
package com.ixradex.feature.live.level

import live.level.model.WealthLevelEffectData
import java.util.concurrent.CopyOnWriteArrayList

internal object EffectListFactory : () -> CopyOnWriteArrayList<WealthLevelEffectData> {
    override fun invoke(): CopyOnWriteArrayList<WealthLevelEffectData> {
        return CopyOnWriteArrayList()
    }
}
