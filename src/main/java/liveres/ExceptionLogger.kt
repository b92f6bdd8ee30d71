package liveres

import com.pelvinix.ixradex.R

/** The live room's texts that its dialogs format. */
object ExceptionLogger {
    /** The seconds left before a 1v1 call ends for want of gold. */
    val countdownFormat = R.string.live_1v1_balance_countdown
}
