/*
 * Holds what an upload needs: the local file, the member id, an optional remote name and server
 * params. validate reports a failed OssResult for a missing file or an empty memberId.
 * resolveRemoteFileName supplies a generated name when none is set.
 */
package app.oss

import java.io.File

data class OssFileData(val file: File, val memberId: String, val remoteFileName: String, val serverParams: Map<String, String>) {
    fun validate(): OssResult {
        if (!file.exists()) return OssResult.factory.failure("file not exists")
        if (memberId.isEmpty()) return OssResult.factory.failure("memberId is empty")
        return OssResult.factory.success("")
    }

    val absolutePath: String
        get() = file.absolutePath

    fun resolveRemoteFileName(): String {
        val fileName = this.remoteFileName
        // For example, file a.jpg, member 42 and time 1700000000000 give a.jpg_42_1700000000000.
        return if (fileName.isEmpty()) {
            "${file.name}_${memberId}_${System.currentTimeMillis()}"
        } else fileName
    }
}
