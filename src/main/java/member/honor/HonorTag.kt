/*
 * Holds a tag's text together with integer text and background colors.
 */
package member.honor

data class HonorTag(val content: String?, val textColor: Int, val backColor: Int)
