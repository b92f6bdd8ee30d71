package app.settings

import com.pelvinix.ixradex.R

/** The images an empty seat of the stage shows: the default one and the multi-mic room's. */
object ReportItem {
    val EMPTY_SEAT_DEFAULT = R.drawable.empty_seat_default
    val EMPTY_SEAT_MULTI_MIC = R.drawable.empty_seat_multi_mic
}
