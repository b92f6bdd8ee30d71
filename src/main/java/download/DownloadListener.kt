package download

/** Callbacks of a download; each caller overrides the ones it needs. */
abstract class DownloadListener {
    open fun onStart(task: DownloadTask) {}

    open fun onComplete(task: DownloadTask) {}

    open fun onCompleted(task: DownloadTask) {}

    open fun onSucceeded(task: DownloadTask) {}

    open fun onError(task: DownloadTask, realCause: Exception) {}

    open fun onFailure(task: DownloadTask, e: Exception) {}

    open fun onFailed(task: DownloadTask, e: Exception) {}
}
