package com.ixradex.feature.live.room

import strings.LiveTexts
import toast.ToastHelper

/**
 * Only shows the live-stopped toast; this is not a suspend function.
 */
internal fun handleLiveStoppedCoroutine() {
    ToastHelper.show(LiveTexts.liveStopped)
}
