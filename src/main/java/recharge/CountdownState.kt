/*
 * Says whether a recharge countdown is shown, holding hours and minutes split into tens and units
 * digits.
 */
package recharge

sealed class CountdownState {
    data class CountdownShown(
        val hourTen: Int,
        val hour: Int,
        val minuteTen: Int,
        val minute: Int,
    ) : CountdownState() {
        /**
         * Labels the shown state as Show(...) rather than by its class name.
         */
        override fun toString(): String = "Show(hourTen=$hourTen, hour=$hour, minuteTen=$minuteTen, minute=$minute)"
    }

    object CountdownHidden : CountdownState()
}
