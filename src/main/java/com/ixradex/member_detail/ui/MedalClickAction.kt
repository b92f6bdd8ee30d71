/*
 * Click listener that opens a medal's schema link with the member's id appended as the targetId
 * query parameter.
 */
package com.ixradex.member_detail.ui

import android.net.Uri
import android.view.View
import com.ixradex.member_detail.bean.MemberDetailBean
import com.obrovan.core.effect.bean.MedalBean
import router.RouteNavigator

public class MedalClickAction(
    private val bean: MedalBean,
    private val memberDetail: MemberDetailBean
) : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        onViewClick(view)
    }

    fun onViewClick(view: View?) {
        val schema = bean.extra?.schema
        // A medal with no extra or no schema ignores the click, since there is no route to build.
        if (schema == null) return
        val targetId = memberDetail.id
        val uri = Uri.parse(schema)
            .buildUpon()
            .appendQueryParameter("targetId", targetId)
            .build()
        RouteNavigator.navigate(uri)
    }
}
