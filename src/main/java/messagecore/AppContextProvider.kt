package messagecore

/** The message screens' shared state: the member whose chat is open (the IM target), null while none is. */
class AppContextProvider private constructor() {
    @Volatile
    var target: String? = null
        private set

    fun setImTarget(targetId: String?) {
        target = targetId
    }

    companion object {
        val instance = AppContextProvider()
    }
}
