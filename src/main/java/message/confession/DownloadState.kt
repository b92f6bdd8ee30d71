/*
 * Download UI state: hidden, or active with its url, progress and label.
 */
package message.confession

sealed class DownloadState {
    data object Hide: DownloadState()
    class ActiveState(
        val url: String,
        val progress: Float,
        val label: String
    ): DownloadState()
}
