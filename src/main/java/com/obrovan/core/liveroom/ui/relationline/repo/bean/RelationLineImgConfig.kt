/*
 * Holds two complete-line and two half-line Int values for the category named by categoryName.
 */
package com.obrovan.core.liveroom.ui.relationline.repo.bean

import entity.MediaEntityBase

data class RelationLineImgConfig(
    val relationCompleteLeftLine: Int,
    val relationCompleteRightLine: Int,
    val relationHalfLine1: Int,
    val relationHalfLine2: Int,
    val categoryName: String
) : MediaEntityBase()
