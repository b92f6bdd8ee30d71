package com.obrovan.core.uikit.view.avatar

import android.content.Context
import android.util.AttributeSet

/**
 * The kit's avatar view as layouts and bindings name it: the avatar, wreath, wave, border and
 * living-status ring of UikitConstraintAvatarView, plus loadAvatar.
 */
open class UikitAvatarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : UikitConstraintAvatarView(context, attrs, defStyleAttr) {

    /** Loads the avatar picture, with the placeholder while it loads when loadPlaceHolder is true. */
    fun loadAvatar(url: String?, loadPlaceHolder: Boolean) = setAvatar(url, loadPlaceHolder)

    /** Shows or hides the online dot at the avatar's corner. */
    fun showOnlineStatus() {
        viewBinding?.onlineStatusView?.visibility = VISIBLE
    }

    fun hideOnlineStatus() {
        viewBinding?.onlineStatusView?.visibility = GONE
    }

    /** A host who is online and not living: the online dot shows. */
    fun applyIdleStyle() = showOnlineStatus()

    /** A host who is living or offline: no online dot. */
    fun applyDefaultStyle() = hideOnlineStatus()

    /** The status shown is the living one (its ring is shown or hidden apart), not the online dot. */
    fun showLivingStatus() = hideOnlineStatus()

    fun setAvatarUrl(url: String?, loadPlaceHolder: Boolean) = setAvatar(url, loadPlaceHolder)

    /** Shows the speaking wave around the avatar. */
    fun startWave() = setWaveVisible(VISIBLE)

    /** Stops the speaking wave. */
    fun stopLottie() = setWaveVisible(GONE)

    /** Clears the avatar and hides its wreath, as an empty seat shows. */
    fun reset() {
        setAvatar(null, false)
        setWreathVisible(GONE)
    }
}
