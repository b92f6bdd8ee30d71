/*
 * Country, city and flag text used for both register_location and ip_location.
 */
package com.obrovan.data.member_info.bean

import androidx.annotation.Keep

@Keep
class LocationInfo {
	var country: String? = null
	var city: String? = null
	var country_flag: String? = null
}
