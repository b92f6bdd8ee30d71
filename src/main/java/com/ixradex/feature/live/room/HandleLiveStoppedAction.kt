/*
 * Shows the live-stopped toast each time run is called.
 */
package com.ixradex.feature.live.room

import res.Strings
import toast.ToastHelper

class HandleLiveStoppedAction {
    fun run(){
        ToastHelper.show(Strings.live_stopped)
    }
}
