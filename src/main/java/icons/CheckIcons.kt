package icons

import com.pelvinix.ixradex.R

/** The check marks a selectable row shows in multi-select mode. */
object CheckIcons {
    val checked = R.drawable.icon_checked
    val unchecked = R.drawable.icon_unchecked
}
