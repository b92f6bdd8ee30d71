/*
 * Input extension entry; every field defaults, to zero or null.
 */
package app.message.bean

data class InputExtendBean(
    val resId: Int = 0,
    val textName: String? = null,
    val tag: Int = 0
) {

    companion object
}
