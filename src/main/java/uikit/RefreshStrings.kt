package uikit

import com.pelvinix.ixradex.R

/** The refresh layout's strings. */
object RefreshStrings {
    val footerText = R.string.refresh_footer_text
}
