/*
 * On click, opens the bean's union_detail_url in the /webview route with webpage_title_type -1.
 * The url is passed through without any blank or null check.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router
import com.ixradex.member_mine.repo.bean.MemberMineBean

class UnionDetailClickHandler(private val bean: MemberMineBean) {
    fun onClick(view: View) {
        Router.navigate(
            "/webview",
            "page_url" to bean.union_detail_url,
            "webpage_title_type" to -1
        )
    }
}
