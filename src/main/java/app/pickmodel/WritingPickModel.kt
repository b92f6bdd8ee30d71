/*
 * Carries the settings for a free-text entry screen: starting text, hint, line and word limits,
 * and a callback that receives the submitted string.
 */
package app.pickmodel

import com.ixradex.member_edit.ui.bean.EditInfoData

data class WritingPickModel(
    val title: String? = null,
    val onSubmit: ((String) -> Unit)? = null,
    val defaultText: String? = null,
    val hint: String? = null,
    val maxLines: Int = 0,
    val maxWords: Int = 0,
    val editType: EditType,
    val desc: String? = null,
    val button: String? = null,
    val editInfoList: MutableList<EditInfoData>? = null
)
