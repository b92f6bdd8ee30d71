/*
 * Tag icon shown on a member, with width and height defaulting to 42.
 */
package com.obrovan.data.member_info.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class UserMarker {
	var id = 0

	@AlternateName(value = "icon_url")
	var iconUrl: String? = null

	var schema: String? = null
	var width = 42
	var height = 42


	/**
	 * Equality and the hash use only width, height and iconUrl, so markers that differ only in id
	 * or schema count as equal.
	 */
	override fun equals(other: Any?): Boolean {
		return when {
			other == null -> false
			other !is UserMarker -> false
			else -> (other.width == width
					&& other.height == height
					&& other.iconUrl == iconUrl)
		}
	}

	override fun hashCode(): Int {
		return width.hashCode() + height.hashCode() + (iconUrl?.hashCode() ?: 0)
	}
}
