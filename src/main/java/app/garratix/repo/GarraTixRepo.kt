/*
 * Declares suspend calls that load the wear-center tab categories and a category's special-effect
 * section, and that operate on one special effect, keyed by optional live, room and mode values.
 */
package app.garratix.repo

import app.ui.model.Category
import app.ui.model.Section
import app.ui.model.Status

/**
 * 抓取穿戴ui界面数据
 */
interface GarraTixRepo {
    suspend fun operateSpecialEffect(liveId: String?, roomId: String?, mode: Int?, specialEffectId: Int, category: String, action: Int): Status

    /**
     * 获取特效数据
     */
    suspend fun specialEffect(category: String, liveId: String?, roomId: String?, mode: Int?): Section

    /**
     * 获取穿戴类型
     */
    suspend fun wearTypes(liveId: String?, roomId: String?, mode: Int?): Category
}
