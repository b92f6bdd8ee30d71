package host

/**
 * The hosts the server hands out: the log host's end, the public host's end, and whether the
 * app's own DNS is used.
 */
data class HostConfigData(
    val logHostEnd: String?,
    val publicHostEnd: String?,
    val customDnsEnabled: Boolean
)
