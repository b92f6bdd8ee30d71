/*
 * Stateless click listener that opens the moment publishing route, whatever view was clicked.
 */
package com.ixradex.member_detail.ui

import android.view.View
import router.Router

public object PublishMomentAction : Function1<View?, Unit> {
    override fun invoke(view: View?) {
        onViewClick(view)
    }

    public fun onViewClick(view: View?) {
        Router.open("/moment/publish")
    }
}
