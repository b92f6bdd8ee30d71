/*
 * Holds a tag's text, background and color, and gives tags value equality, so Gift's equals and
 * hashCode compare tags by content.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class QuadeLioTag : MediaEntityBase() {
    var desc: String? = null
    var bg: String? = null
    var color: String? = null

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is QuadeLioTag) return false
        if (this.desc != other.desc) return false
        if (this.bg != other.bg) return false
        if (this.color != other.color) return false
        return true
    }

    /**
     * Combines desc, bg and color with factor 31 and null as 0, so tags that are equal hash equal;
     * all three null gives 0.
     */
    override fun hashCode(): Int {
        var result = desc?.hashCode() ?: 0
        result = 31 * result + (bg?.hashCode() ?: 0)
        result = 31 * result + (color?.hashCode() ?: 0)
        return result
    }
}
