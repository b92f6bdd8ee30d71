/*
 * Carries the settings for a single-choice picker over a list of MemberEditConfigBean entries,
 * with an optional default entry and a callback that receives the chosen entry.
 */
package app.pickmodel

import com.ixradex.member_edit.ui.bean.EditInfoData
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean

data class SinglePickModel(
    val title: String? = null,
    val list: List<MemberEditConfigBean>,
    val onSelected: ((MemberEditConfigBean) -> Unit)? = null,
    val defaultConfig: MemberEditConfigBean? = null,
    val editType: EditType,
    val desc: String? = null,
    val button: String? = null,
    val editInfoList: MutableList<EditInfoData>? = null
)
