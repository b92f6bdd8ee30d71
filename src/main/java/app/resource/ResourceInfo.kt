/*
 * Immutable pairing of a file type with a file path.
 */
package app.resource

data class ResourceInfo(
    /**
     * 文件类型
     */
    val fileType: String,
    /**
     * 文件路径
     */
    val filePath: String
)
