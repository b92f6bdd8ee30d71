package launch

/**
 * Tells a cold launch (the main screen opens for the first time in this process) from a hot one
 * (the process was alive and the main screen opens again, e.g. after it was left with back).
 */
object LaunchStateTracker {
    private var mainOpened = false

    /** Called once as the main screen is created; true when it was created before in this process. */
    @JvmStatic
    fun isHotLaunch(): Boolean {
        val hot = mainOpened
        mainOpened = true
        return hot
    }
}
