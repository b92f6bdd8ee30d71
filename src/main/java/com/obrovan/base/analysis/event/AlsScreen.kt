package com.obrovan.base.analysis.event

import org.json.JSONObject

/**
 * A page that the analytics service reports by name when it is shown.
 * Pages override the name; the address and extra properties default to the class.
 */
interface AlsScreen {
    fun getScreenName(): String = javaClass.simpleName

    fun getScreenUrl(): String = javaClass.name

    fun getTrackProperties(): JSONObject = JSONObject()
}
