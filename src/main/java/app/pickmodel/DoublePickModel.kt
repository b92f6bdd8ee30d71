/*
 * Carries the settings for a picker that returns two MemberEditConfigBean choices from one list:
 * optional first and second preselected entries, a default entry, and a callback that receives
 * both picks.
 */
package app.pickmodel

import com.ixradex.member_edit.ui.bean.EditInfoData
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean

data class DoublePickModel(
    val title: String? = null,
    val list: List<MemberEditConfigBean>,
    val onSelected: ((MemberEditConfigBean, MemberEditConfigBean) -> Unit)? = null,
    val firstSelectedConfig: MemberEditConfigBean? = null,
    val secondSelectedConfig: MemberEditConfigBean? = null,
    val defaultConfig: MemberEditConfigBean? = null,
    val editType: EditType,
    val desc: String? = null,
    val button: String? = null,
    val editInfoList: MutableList<EditInfoData>? = null
)
