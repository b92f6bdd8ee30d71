package tordanor

import com.pelvinix.ixradex.R

/** The AI hello dialog's view ids: the frame its add page opens in, and the bottom sheet it sits in. */
object Dp {
    val fragmentContainer: Int = R.id.tabFrame
    val designBottomSheet: Int = com.google.android.material.R.id.design_bottom_sheet
}
