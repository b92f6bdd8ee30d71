/*
 * Holds one row's effect id, text, description and type, with a mutable divider visibility.
 */
package member.honor

data class HonoraryTitleListUi(
    val effectId: Int = 0,
    val effectTxt: String? = null,
    val desc: String? = null,
    val type: Int = 0,
    var divideVisibility: Int = 0,
)
