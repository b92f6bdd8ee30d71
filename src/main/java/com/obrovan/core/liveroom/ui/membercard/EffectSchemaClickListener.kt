/*
 * On click, reads the item's schema string and routes to it as a URI. A blank or missing schema
 * makes the click do nothing.
 */
package com.obrovan.core.liveroom.ui.membercard

import android.net.Uri
import android.view.View
import app.text.StringUtils
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import router.RouteNavigator

internal class EffectSchemaClickListener(val item: EffectItem) : Function1<View, Unit> {
    override operator fun invoke(view: View) {
        val schema = item.optString("schema")
        if (!StringUtils.isBlankOrNull(schema)) {
            val uri = Uri.parse(schema).buildUpon().build()
            RouteNavigator.navigate(uri)
        }
    }
}
