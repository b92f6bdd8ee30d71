package message

import com.pelvinix.ixradex.R

/** The message tab's strings that its view models look up. */
object MessageStrings {
    val programShareSuccess = R.string.program_share_success
}
