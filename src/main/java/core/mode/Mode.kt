/*
 * A closed set of result modes; fromCode maps 1, 3 and 4 to Success, Failed and Canceled, and any
 * other code to ModeOther.
 */
package core.mode

sealed class Mode {
    object Success : Mode()
    object Failed : Mode()
    object Canceled : Mode()
    object ModeOther : Mode()
    object RequestFailed : Mode()
    object NoResponse : Mode()

    companion object ModeFactory {
        fun fromCode(code: Int): Mode = when (code) {
            1 -> Success
            3 -> Failed
            4 -> Canceled
            else -> ModeOther
        }
    }
}
