package bootstrap

/** Start-up of the effect module: records the mode GiftResManager.initialize starts it in. */
object EffectInit {
    var mode: Int = 0
        private set

    fun setup(mode: Int) {
        this.mode = mode
    }
}
