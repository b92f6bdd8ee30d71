/*
 * Used by PayError to add optional detail text to its fixed messages; formatDetail simply
 * delegates to prefixIfNotEmpty.
 */
package payment

/**
 * 详情格式化工具。detail 为空时返回空串，非空时在前面加上 [appendix]。
 */
object DetailFormatter {
    fun prefixIfNotEmpty(detail: String, appendix: String): String =
        if (detail.isEmpty()) "" else "$appendix$detail"
    fun formatDetail(detail: String, appendix: String): String = prefixIfNotEmpty(detail, appendix)
}
