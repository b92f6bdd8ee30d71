package tordanor

import com.pelvinix.ixradex.R

/** The AI hello dialog's tab colours: the selected tab and indicator, and the other tabs. */
object GiftTabConfig {
    val sensorTag: Int = R.color.tordanor_tab_selected
    val tabNormal: Int = R.color.tordanor_tab_normal
}
