package uikit.refresh

import com.pelvinix.ixradex.R

/** The window animations of the app's dialogs: a fade for centred ones, a slide for bottom ones. */
object AnimationStyles {
    @JvmField val dialog = R.style.DialogAnimation
    @JvmField val dialogAnimation = R.style.DialogAnimation
    @JvmField val windowAnimation = R.style.DialogAnimation
    @JvmField val DIALOG_WINDOW_ANIMATION = R.style.DialogAnimation
    @JvmField val bottomDialogAnimation = R.style.BottomDialogAnimation
    @JvmField val dialogSlideUp = R.style.BottomDialogAnimation
    @JvmField val AnimBottom = R.style.BottomDialogAnimation
    @JvmField val defaultTextAppearance = android.R.style.TextAppearance
}
