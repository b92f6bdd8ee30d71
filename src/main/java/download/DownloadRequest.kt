package download

import java.io.File

/** One file to fetch into saveDir/fileName; tag and extra ride along to the task. */
class DownloadRequest(
    val url: String,
    val saveDir: File,
    val fileName: String,
    downloadType: DownloadType = DownloadType.APP_LOAD_RES,
    val moduleName: String = "",
    val logTag: String = "",
    val tag: Any? = null,
    val extra: Any? = null
) {
    var type: DownloadType = downloadType
}
