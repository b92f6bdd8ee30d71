package jaltemex

// CropOptions 是只读的不可变对象，方便 Java/Kotlin 调用
class CropOptions internal constructor(
    val inputUri: String,
    val outputUri: String,
    val format: String,
    val quality: Int,
    val aspect: Float, // 原始比例
    val maxWidth: Int,
    val maxHeight: Int,
    val maxFileSize: Long,
    val enableRotate: Boolean,
    val enableScale: Boolean
)
