package switches

/**
 * Whether the app's own APM collectors run beside the APM service; the service's monitor clears
 * it when it takes over.
 */
object ApmSwitch {
    @Volatile
    var flag: Boolean = true
        private set

    fun setFlag(enabled: Boolean) {
        flag = enabled
    }
}
