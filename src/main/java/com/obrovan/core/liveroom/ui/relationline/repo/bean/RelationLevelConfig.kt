/*
 * Holds one relation level with its category name and Int icon and background values.
 */
package com.obrovan.core.liveroom.ui.relationline.repo.bean

import entity.MediaEntityBase

data class RelationLevelConfig(
    val relationMsgIcon: Int,
    val relationLevel: Int,
    val categoryName: String,
    val relationMsgBackground: Int
) : MediaEntityBase()
