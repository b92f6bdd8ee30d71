/*
 * Holds a marker's width, height, icon URL, medal id and schema, with hand-written value equality,
 * so markers with equal fields compare equal and hash alike.
 */
package com.obrovan.data.message.bean.response

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class UserMarker {
    /**
     * Width and height both default to 42 until set.
     */
    var width = 42
    var height = 42

    @AlternateName("icon_url")
    var iconUrl: String? = null
    var medalId: String? = null
    var schema: String? = null
    /**
     * Compares all five fields in order; a null string field matches only another null.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val marker = o as UserMarker
        if (width != marker.width) return false
        if (height != marker.height) return false
        if (if (iconUrl != null) iconUrl != marker.iconUrl else marker.iconUrl != null) return false
        if (if (medalId != null) medalId != marker.medalId else marker.medalId != null) return false
        return if (schema != null) schema == marker.schema else marker.schema == null
    }

    /**
     * Folds the fields in the equals order with multiplier 31, counting null strings as 0; e.g.
     * 42, 42 and all strings null give ((42*31+42)*31*31*31) = 40039104.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + if (iconUrl != null) iconUrl.hashCode() else 0
        result = 31 * result + if (medalId != null) medalId.hashCode() else 0
        result = 31 * result + if (schema != null) schema.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "UserMarker(" +
                "width=" + width +
                ", height=" + height +
                ", iconUrl=" + iconUrl +
                ", medalId=" + medalId +
                ", schema=" + schema +
                ")"
    }
}
