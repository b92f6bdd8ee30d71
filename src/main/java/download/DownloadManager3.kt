package download

/** A downloader: runs requests a few at a time, can be paused while the network is lost. */
interface DownloadManager3 {
    fun download(requests: List<DownloadRequest>, listener: DownloadListener)

    fun enqueue(request: DownloadRequest, listener: DownloadListener) = download(listOf(request), listener)

    fun pause()

    fun resume()

    fun setMaxConcurrent(size: Int)

    fun hasIncompleteTask(): Boolean
}
