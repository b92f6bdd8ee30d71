package core.mode

sealed class Mode {
    object ModeOne : Mode()
    object ModeThree : Mode()
    object ModeFour : Mode()
    object ModeOther : Mode()

    companion object ModeFactory {
        /**
         * Any code other than 1, 3 or 4, including 2, maps to ModeOther.
         */
        fun fromCode(code: Int): Mode = when (code) {
            1 -> ModeOne
            3 -> ModeThree
            4 -> ModeFour
            else -> ModeOther
        }
    }
}
