/*
 * Click listener that, like the other picture action, opens the picture preview route for its
 * stored url regardless of the clicked view.
 */
package com.ixradex.member_detail.ui

import android.view.View
import router.Router

public class PictureClickAction2(
    private val url: String
) : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        onViewClick(view)
    }

    fun onViewClick(view: View?) {
        Router.navigate(
            "/picture/preview", "url" to url
        )
    }
}
