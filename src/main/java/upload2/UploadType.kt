package upload2

/**
 * 上传类型枚举。
 */
enum class UploadType {
    FILE,   // 普通文件（非图片、非目录）
    IMAGE,  // 图片文件
    /**
     * typeOf checks for a directory before the image test, so a directory always maps here.
     */
    DIR     // 目录文件（需要先打 ZIP 包）
}
