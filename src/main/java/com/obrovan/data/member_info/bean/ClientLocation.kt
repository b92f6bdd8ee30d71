/*
 * Serializable holder for a client's coordinates and address parts, starting at 0.0 coordinates
 * and null text with no checks.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
open class ClientLocation : Serializable {

	var longitude: Double = 0.0
	var latitude: Double = 0.0
	var city: String? = null
	var province: String? = null
	var distance: String? = null
	var hide = false
	var refresh = false
	var country: String? = null
	var district: String? = null
	var street: String? = null

	companion object
}
