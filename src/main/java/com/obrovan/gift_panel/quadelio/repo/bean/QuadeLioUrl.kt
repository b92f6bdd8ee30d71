/*
 * Groups a gift's rule, tap, long and bottom strings, with value equality so that Gift compares
 * its urls by content.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class QuadeLioUrl : MediaEntityBase() {
    var rule: String? = null
    var tap: String? = null
    var long: String? = null
    var bottom: String? = null

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is QuadeLioUrl) return false
        if (this.rule != other.rule) return false
        if (this.tap != other.tap) return false
        if (this.long != other.long) return false
        if (this.bottom != other.bottom) return false
        return true
    }

    /**
     * Uses the same four fields as equals, in order, with null as 0; e.g. with only bottom set the
     * result is bottom.hashCode(), since the zeros before it stay zero.
     */
    override fun hashCode(): Int {
        var result = rule?.hashCode() ?: 0
        result = 31 * result + (tap?.hashCode() ?: 0)
        result = 31 * result + (long?.hashCode() ?: 0)
        result = 31 * result + (bottom?.hashCode() ?: 0)
        return result
    }
}
