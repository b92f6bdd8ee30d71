/*
 * On click, opens the bean's share-invite h5_url in the /webview route with webpage_title_type -1.
 */
package com.ixradex.member_mine.ui

import android.view.View
import router.Router
import app.text.StringUtils
import com.ixradex.member_mine.repo.bean.MemberMineBean

class ShareInviteClickHandler(private val bean: MemberMineBean) {
    fun onClick(view: View) {
        val shareInvite = bean.share_invite
        // If share_invite or h5_url is null, or the url is blank, navigation is skipped entirely.
        val url = shareInvite?.h5_url
        
        if (!StringUtils.isBlankOrNull(url)) {
            Router.navigate(
                "/webview",
                "page_url" to url,
                "webpage_title_type" to -1
            )
        }
    }
}
