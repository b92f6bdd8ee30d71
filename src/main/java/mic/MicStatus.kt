package mic

import com.pelvinix.ixradex.R

/** The mic state icons of a stage seat: a member on the seat whose microphone is on is speaking. */
object MicStatus {
    val SPEAKING: Int = R.drawable.live_mic_speaking
}
