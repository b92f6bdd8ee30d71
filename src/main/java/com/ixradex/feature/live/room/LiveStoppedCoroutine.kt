/*
 * Shows the live-stopped tip toast each time run is called.
 */
package com.ixradex.feature.live.room

import res.Strings
import toast.ToastHelper

class LiveStoppedCoroutine {
  fun run() {
    ToastHelper.show(Strings.liveStoppedTip)
  }
}
