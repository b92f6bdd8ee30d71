/*
 * Lets a (View) -> Unit click handler post a new EventUpdateIMStatus on the event bus, ignoring
 * which view was clicked.
 */
package com.obrovan.core.liveroom.ui.toperror

import android.view.View
import com.obrovan.core.liveroom.event.EventUpdateIMStatus
import eventbus.EventBusHelper

internal object UpdateImStatusAction : (View) -> Unit {
    fun onClick(view: View) {
        EventBusHelper.post(EventUpdateIMStatus())
    }

    override fun invoke(p1: View) {
        onClick(p1)
    }
}
