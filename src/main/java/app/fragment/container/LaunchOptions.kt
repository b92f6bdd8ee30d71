package app.fragment.container

/** How ContainerLauncher opens a fragment's page: the container's launch mode and its window (-1: no colour set). */
data class LaunchOptions(
    val launchMode: Int = ContainerLauncher.modeStandard,
    val immersive: Boolean = false,
    val statusColor: Int = -1,
    val lightStatus: Boolean = false,
    val windowColor: Int = -1,
)
