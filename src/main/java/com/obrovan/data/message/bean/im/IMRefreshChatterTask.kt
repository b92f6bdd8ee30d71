/*
 * Bundles five optional values, all defaulting to null, as an AbsIMMsg.
 */
package com.obrovan.data.message.bean.im

import org.json.JSONArray

class IMRefreshChatterTask(
    val role: String? = null,
    val url: String? = null,
    val percent: Float? = null,
    val label: String? = null,
    val items: JSONArray? = null
) : AbsIMMsg() {
    /**
     * Leaves out items, so the string never includes the JSON array.
     */
    override fun toString(): String {
        return "IMRefreshChatterTask(role=$role, url=$url, percent=$percent, label=$label)"
    }
}
