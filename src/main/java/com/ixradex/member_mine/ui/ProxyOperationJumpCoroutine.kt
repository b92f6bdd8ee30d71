/*
 * Once alickCheck passes, reads the bean's proxy operation page URL and opens it in the /webview
 * route with webpage_title_type -1.
 */
package com.ixradex.member_mine.ui

import logging.LoggerProvider
import router.Router
import app.text.StringUtils
import com.ixradex.member_mine.repo.bean.MemberMineBean
import face.alivecheck.AliveCheckModule

class ProxyOperationJumpCoroutine(private val bean: MemberMineBean, private val fragment: MemberMineFragment) {
    suspend fun run() {
        if (AliveCheckModule.alickCheck()) {
            val pageUrl = bean.proxyOperationH5Url()

            // A blank or null URL is only logged as a warning, under the fragment's TAG;
            // navigation still proceeds with that same value.
            if (StringUtils.isBlankOrNull(pageUrl)) {
                LoggerProvider.get().logWarn(fragment.TAG, "proxyOperationH5Url isStrictEmpty ${pageUrl}")
            }
            
            Router.navigate(
                "/webview",
                "page_url" to pageUrl,
                "webpage_title_type" to -1
            )
        }
    }
}
