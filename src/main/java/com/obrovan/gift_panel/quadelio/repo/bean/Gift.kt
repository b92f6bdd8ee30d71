/*
 * Holds one gift with its display fields, tag and URL group, and gives it value equality, so two
 * gifts with the same field contents compare and hash the same.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class Gift : MediaEntityBase() {
    var name: String? = null
    var price: Int = 0
    var icon: String? = null
    var tag: QuadeLioTag?  =null
    var id = 0
    var category: String? = null
    var urls: QuadeLioUrl? = null
    var is_gray: Int = 0
    /**
     * Starts as an empty string, not null, so a new Gift does not equal one whose tag_icon was set
     * to null.
     */
    var tag_icon: String? = ""

    /**
     * Checks id first, then every other field; tag and urls are compared with their own
     * field-by-field equals, and any single difference returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is Gift) return false
        if (this.id != other.id) return false
        if (this.name != other.name) return false
        if (this.price != other.price) return false
        if (this.icon != other.icon) return false
        if (this.tag != other.tag) return false
        if (this.urls != other.urls) return false
        if (this.is_gray != other.is_gray) return false
        if (this.tag_icon != other.tag_icon) return false
        if (this.category != other.category) return false
        return true
    }

    /**
     * Folds the same fields that equals checks, with factor 31 and null as 0, wrapping on Int
     * overflow; e.g. id 5 with every other field null or zero gives 5 times 31 to the eighth.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (name?.hashCode() ?: 0)
        result = 31 * result + price
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (tag?.hashCode() ?: 0)
        result = 31 * result + (urls?.hashCode() ?: 0)
        result = 31 * result + is_gray
        result = 31 * result + (tag_icon?.hashCode() ?: 0)
        result = 31 * result + (category?.hashCode() ?: 0)
        return result
    }
}
