package app.error

import com.pelvinix.ixradex.R

/** The texts of input errors the app shows, under the names the input filters read. */
object ErrorCodes {
    /** "At most %d characters", formatted with the filter's limit. */
    val INPUT_LENGTH_EXCEEDED = R.string.input_length_exceeded
}
