package app.core

/** The AB tests the app checks, each under the sid the server files its group under. */
enum class AbTestKey(private val key: String) {
    BUY_COINS_PROCESS("buy_coins_process"),
    LIVE_BACKTRACK("live_backtrack"),
    SAY_HI_EMOJI("say_hi_emoji");

    fun getKey(): String = key
}
