/*
 * Bridges the guest screen's switch button to the fragment. Switching on or off first clicks
 * autoInviteView, then passes 1 or 0 respectively to switchAutoInvite.
 */
package com.ixradex.feature.live.room.stage

import app.binding3.LiveRoomGuestBinding
import com.obrovan.core.uikit.view.UiKitSwitchButton

internal class AutoInviteSwitchListener(
    private val binding: LiveRoomGuestBinding,
    private val fragment: LiveRoomGuestFragment
) : UiKitSwitchButton.OnSwitchListener {
    override fun onSwitchOn(uiKitSwitchButton: UiKitSwitchButton) {
        binding.autoInviteView.performClick()
        fragment.switchAutoInvite(1)
    }

    override fun onSwitchOff(uiKitSwitchButton: UiKitSwitchButton) {
        binding.autoInviteView.performClick()
        fragment.switchAutoInvite(0)
    }
}
