package topfloat

/** An error of the live room shown in its top float: the message, and what failed (IM, RTC, camera, audio). */
data class FloatErrorState(val message: String?, val reason: Reason? = null) {
    fun errorMsg(): String? = message

    abstract class Reason {
        object Im : Reason()
        object Rtc : Reason()
        object Camera : Reason()
        object Audio : Reason()
    }
}
