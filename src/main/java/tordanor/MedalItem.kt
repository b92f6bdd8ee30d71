package tordanor

import com.pelvinix.ixradex.R

/** The AI hello dialog's tab titles. */
object MedalItem {
    val AI_TITLE: Int = R.string.tordanor_ai_title
    val CUSTOM_TITLE: Int = R.string.tordanor_custom_title
}
