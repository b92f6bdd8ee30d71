/*
 * Decides whether to prompt the signed-in member to fill in missing profile fields, fetches which
 * fields to ask for, and shows one picker or writing dialog for the first of them. requestEditInfo
 * loads the field list from the server into editInfoList, checkShowEditDialog later hands that
 * list to showEditInfoDialog on the current activity, and each dialog's callback sends the chosen
 * value back through updateMemberInfo or updateMemberTags. The fields editDialogShowing,
 * editInfoList and member are shared by all these paths, and dismiss listeners reset the showing
 * flag. isDialogShowCountLimit gates both entry points using counters in KeyValueStore that
 * updateEditDialogShowDaysInternal and updateEditDialogTodayCount keep up to date.
 */
package memberedit

import android.content.Context
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.member.config.getGenderConfigs
import app.memberedit.repo.MemberEditApi
import app.pickmodel.DoublePickModel
import app.pickmodel.EditType
import app.pickmodel.MultiPickModel
import app.pickmodel.SinglePickModel
import app.pickmodel.WritingPickModel
import app.text.StringUtils
import account2.AccountFacade
import com.ixradex.member_edit.ui.bean.EditInfoData
import com.ixradex.member_edit.ui.bean.HobbyPickModel
import com.ixradex.member_edit.ui.dialog.EditInfoDoublePickerDialog
import com.ixradex.member_edit.ui.dialog.EditInfoSinglePickerDialog
import com.ixradex.member_edit.ui.dialog.EditInfoTagsDialog
import com.ixradex.member_edit.ui.dialog.EditInfoWritingDialog
import com.ixradex.member_edit.ui.hobby.EditInfoTagsTabDialog
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.obrovan.data.member_info.bean.MemberBean
import utils.DateFormatUtil
import utils.isAlive
import router.Route as Route2
import storage.KeyValueStore
import prefs.PrefsUtils
import network.ApiClient
import tasks.TaskRunner
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import account.AccountManager
import gift.GiftFileUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object MemberEditModule : YD.a_2 {

    private val TAG = MemberEditModule::class.java.simpleName

    /**
     * Built once when the object is initialized; getPlugins returns this same array on every call.
     */
    private val plugins: Array<dE.a_2> = arrayOf(GiftFileUtils.create())

    /**
     * 本地数据
     */
    private var editDialogShowing = false
    /**
     * Field list from the last requestEditInfo response, each entry already mapped to its
     * EditType. It is null until a response arrives, and it is reset to null after a dialog is
     * shown or when clear() runs.
     */
    private var editInfoList: List<EditInfoData>? = null
    private var member: MemberBean? = null

    fun getPlugins(): Array<dE.a_2> {
        return plugins
    }

    /**
     * 检查是否显示 Edit Dialog
     */
    @JvmStatic
    fun checkShowEditDialog(meta: Route2?) {
        logger.i(
            TAG,
            "checkShowEditDialog :: editInfoDialogShowing = $editDialogShowing, mEditInfoList size = ${editInfoList?.size}"
        )
        // Both the in-memory flag and the stored limits must allow a prompt. The list must also
        // hold at least one entry, since a null list fails the == true test.
        if (!editDialogShowing && !isDialogShowCountLimit()) {
            if (editInfoList?.isNotEmpty() == true) {
                val activity = AppContextHolder.currentActivity
                if (activity == null) {
                    // 没有当前 Activity 时不显示
                } else {
                    TaskRunner.postDelayed {
                        // The activity is read again when the delayed task runs, because the one
                        // checked above may be gone by then. If there is none, the task ends and
                        // the list stays for a later call.
                        val currentActivity = AppContextHolder.currentActivity ?: return@postDelayed
                        try {
                            // A mutable copy of the list goes to the dialog model. The count is
                            // raised and the list dropped only after the show call returns. If it
                            // throws, the exception is swallowed and the list is kept for the next
                            // check.
                            showEditInfoDialog(currentActivity, editInfoList!!.toMutableList())
                            updateEditDialogTodayCount()
                            editInfoList = null
                        } catch (e: Exception) {
                            // ignore
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取 Edit Info 数据
     */
    @JvmStatic
    fun requestEditInfo(route: Route2) {
        // source is passed to addProfile unchanged; show_dialog decides whether to try the prompt
        // as soon as the response arrives.
        val from = route.getString("source")
        val showDialog = route.getBoolean("show_dialog")

        logger.i(TAG, "requestEditInfo :: source = $from, showDialog = $showDialog")

        if (!editDialogShowing && !isDialogShowCountLimit()) {
            val activity = AppContextHolder.currentActivity
            if (activity == null) {
                // do nothing
            } else {
                // The request runs in GlobalScope, so it is not tied to the activity's lifetime. A
                // missing response or info_list sets editInfoList to null, which leaves
                // checkShowEditDialog with nothing to show.
                GlobalScope.launch {
                    val response = ApiClient.client.create(MemberEditApi::class.java).addProfile(
                        from
                    )
                        .await(true, false)?.data
                    val infoList =
                        response?.info_list?.map { it.transCategoryToEditType() }
                    editInfoList = infoList
                    editDialogShowing = false
                    if (showDialog) {
                        // checkShowEditDialog runs the limit checks again, since they may have
                        // changed while the request was pending.
                        checkShowEditDialog(null)
                    }
                }
            }
        }
    }

    /**
     * 是否需要限制显示 Dialog 弹窗
     * 显示天数超过3天或今日已显示2次时限制显示
     */
    fun isDialogShowCountLimit(): Boolean {
        // 已标记为显示过则不再显示
        val prefKey = "edit_dialog_showed_" + AccountFacade.token
        val lifeShowed =
            PrefsUtils.getBoolean(KeyValueStore.persistent, prefKey)
        logger.i(TAG, "isDialogShowCountLimit :: prefKey = $prefKey, showed = $lifeShowed")
        if (lifeShowed) {
            return true
        }
        // 显示天数超过3天则不再显示
        val days =
            PrefsUtils.getInt(
                KeyValueStore.cache,
                "edit_dialog_show_days"
            )
        logger.i(TAG, "isDialogShowCountLimit :: days = $days")
        if (days > 3) {
            KeyValueStore.persistent.putBoolean(prefKey, true)
            return true
        }

        // The key changes with DateFormatUtil.today, so each date reads its own counter. With
        // todayCount = 2 the limit trips and the lifetime flag is stored.
        val todayStr = "edit_dialog_today_count_" + DateFormatUtil.today
        val todayCount =
            PrefsUtils.getInt(KeyValueStore.cache, todayStr)
        logger.i(TAG, "isDialogShowCountLimit :: todayCount = $todayCount")
        if (todayCount >= 2) {
            KeyValueStore.persistent.putBoolean(prefKey, true)
            return true
        }
        return false
    }

    /**
     * 重置临时存储的信息数据
     */
    fun clear() {
        // member is kept, so the next dialog reuses the member fetched earlier.
        editInfoList = null
        editDialogShowing = false
    }

    /**
     * 显示 Dialog 弹窗
     */
    fun showEditInfoDialog(context: Context, editInfoList: MutableList<EditInfoData>?) {
        // Returns without touching editDialogShowing when the context is not alive or there is
        // nothing to show.
        if (!context.isAlive()) {
            return
        }
        if (editInfoList.isNullOrEmpty()) {
            return
        }
        // The member is fetched once and kept for later dialogs; clear() does not drop it. If
        // there is no member, isMale is false.
        if (member == null) {
            member = AccountManager.getCurrentMember()
        }
        // Only the first entry picks the dialog type; the whole list is passed into the model.
        val data = editInfoList.first()
        val editType = data.editType
        val isMale = member?.isMale ?: false
        logger.i(
            TAG,
            "showEditInfoDialog :: editType = ${editType.key}, isMale = $isMale"
        )
        when (editType) {
            EditType.HomeTown -> {
                // Preselects the first province with is_default == 1 and, under it, the first
                // sub-entry with is_default == 1, else its first sub-entry. With no default
                // province, both selections are null.
                val provinces = AppConfigHolder.instance.setting.provinces ?: mutableListOf()
                val defaultProvince = provinces.firstOrNull { it.is_default == 1 }
                val model = DoublePickModel(
                    data.title,
                    provinces,
                    DoublePickerSelectCallback(editType),
                    defaultProvince,
                    defaultProvince?.sub?.firstOrNull { it.is_default == 1 }
                        ?: defaultProvince?.sub?.firstOrNull(),
                    defaultProvince,
                    editType,
                    data.desc,
                    data.button,
                    editInfoList
                )
                val dialog = EditInfoDoublePickerDialog(context, model)
                // Each dialog clears the flag on dismiss, and the flag is set right after show(),
                // so checkShowEditDialog and requestEditInfo skip while it is open.
                dialog.setOnDismissListener { editDialogShowing = false }
                dialog.show()
                editDialogShowing = true
            }
            EditType.Intro -> {
                val model = WritingPickModel(
                    title = data.title,
                    onSubmit = IntroSaveCallback(editType),
                    editType = editType,
                    desc = data.desc,
                    button = data.button,
                    editInfoList = editInfoList
                )
                val dialog = EditInfoWritingDialog(context, model)
                dialog.setOnDismissListener { editDialogShowing = false }
                dialog.show()
                editDialogShowing = true
            }
            EditType.Height, EditType.Weight -> {
                var selectConfig: MemberEditConfigBean? = null
                val singleList: List<MemberEditConfigBean>
                if (editType == EditType.Height) {
                    val heightList = mutableListOf<MemberEditConfigBean>()
                    // Builds 61 options from 140cm to 200cm, each with the number as its id. For a
                    // male member, 160 is selected first by the else branch and then replaced at
                    // 170, so 170 is preselected. Otherwise only 160 matches.
                    for (i in 140..200) {
                        val config = MemberEditConfigBean()
                        config.id = i.toString()
                        config.name = "${i}cm"
                        if (isMale && i == 170) {
                            selectConfig = config
                        } else if (i == 160) {
                            selectConfig = config
                        }
                        heightList.add(config)
                    }
                    singleList = heightList
                } else {
                    // Weight options come from config. The preselected entry is the first whose
                    // is_default is 1 for a male member and 2 otherwise, or null if none matches.
                    singleList = AppConfigHolder.instance.setting.weightConfig ?: mutableListOf()
                    selectConfig =
                        singleList.firstOrNull {
                            if (isMale) {
                                it.is_default?.toInt() == 1
                            } else {
                                it.is_default?.toInt() == 2
                            }
                        }
                }
                val model = SinglePickModel(
                    data.title,
                    singleList,
                    SinglePickerSelectCallback(editType),
                    selectConfig,
                    editType,
                    data.desc,
                    data.button,
                    editInfoList
                )
                val dialog = EditInfoSinglePickerDialog(context, model)
                dialog.setOnDismissListener { editDialogShowing = false }
                dialog.show()
                editDialogShowing = true
            }
            EditType.Character -> {
                val setting = AppConfigHolder.instance.setting
                // 性格(数据类型：列表)
                val characterList = setting.getGenderConfigs(member?.sex)
                val selectCharacterList =
                    characterList?.filter { it.is_default == 1 }
                val model = MultiPickModel(
                    data.title,
                    characterList ?: mutableListOf(),
                    selectCharacterList,
                    4,
                    editType,
                    data.desc,
                    data.button,
                    editInfoList
                )
                val dialog = EditInfoTagsDialog(
                    context,
                    model,
                    TagsSelectionCallback(editType)
                )
                dialog.setOnDismissListener { editDialogShowing = false }
                dialog.show()
                editDialogShowing = true
            }
            EditType.Hobby -> {
                // 兴趣(数据类型: 列表)
                val hobbyList = AppConfigHolder.instance.setting.hobbyConfig
                // isSelected is written straight onto the shared config entries, so each time this
                // dialog is built every sub-entry is reset to its default flag, clearing
                // selections left from an earlier showing.
                hobbyList?.forEach { config ->
                    config.sub?.forEach { subConfig ->
                        subConfig.isSelected = subConfig.is_default == 1
                    }
                }
                val model = HobbyPickModel(
                    data.title,
                    hobbyList ?: mutableListOf(),
                    null,
                    HobbyPickCallback(editType),
                    null,
                    editType,
                    data.desc,
                    data.button,
                    editInfoList
                )
                // The tab dialog is a fragment and needs a FragmentActivity's fragment manager. It
                // receives the model through its arguments bundle under the key data.
                if (context is FragmentActivity) {
                    val hobbyTabDialog = EditInfoTagsTabDialog()
                    val bundle = Bundle()
                    bundle.putParcelable("data", model)
                    hobbyTabDialog.arguments = bundle
                    // The dismiss callback clears the showing flag just as the other dialogs'
                    // listeners do; back presses get a no-op.
                    hobbyTabDialog.setOnDismissListener(ResetShowingCallback)
                    hobbyTabDialog.setOnBackListener(EmptyCallback)
                    hobbyTabDialog.show(
                        context.supportFragmentManager,
                        "EditInfoTagsTabDialog"
                    )
                }
                editDialogShowing = true
            }
            else -> {
                // Types with no dialog here show nothing and leave the flag cleared.
                editDialogShowing = false
            }
        }
    }

    /**
     * Only the id of the second choice, the sub-entry under the chosen province, is saved under
     * the type's key.
     */
    private class DoublePickerSelectCallback(
        val editType: EditType
    ) :
        (MemberEditConfigBean, MemberEditConfigBean) -> Unit {

        override fun invoke(
            editConfig: MemberEditConfigBean,
            editSubConfig: MemberEditConfigBean
        ) {
            updateMemberInfo(editType.key, editSubConfig.id)
        }
    }

    private class SinglePickerSelectCallback(
        val editType: EditType
    ) : (MemberEditConfigBean) -> Unit {

        override fun invoke(editConfig: MemberEditConfigBean) {
            updateMemberInfo(editType.key, editConfig.id)
        }
    }

    /**
     * Missing ids become empty strings. An empty selection is sent as one empty string, which
     * passes the non-empty check in updateMemberTags and so is still sent.
     */
    private class TagsSelectionCallback(
        val editType: EditType
    ) :
        (List<MemberEditConfigBean>) -> Unit {

        override fun invoke(selectList: List<MemberEditConfigBean>) {
            val values = selectList.map { it.id ?: "" }
            updateMemberTags(editType, values.ifEmpty { mutableListOf("") })
        }
    }

    /**
     * Same mapping as TagsSelectionCallback; for the Hobby type, updateMemberTags sends it to
     * updateHobbies.
     */
    private class HobbyPickCallback(
        val editType: EditType
    ) :
        (List<MemberEditConfigBean>) -> Unit {

        override fun invoke(selectList: List<MemberEditConfigBean>) {
            val values = selectList.map { it.id ?: "" }
            updateMemberTags(editType, values.ifEmpty { mutableListOf("") })
        }
    }

    /**
     * The typed text is saved under the type's key through updateMemberInfo.
     */
    private class IntroSaveCallback(
        val editType: EditType
    ) : (String) -> Unit {

        override fun invoke(content: String) {
            updateMemberInfo(editType.key, content)
        }
    }

    private object EmptyCallback : () -> Unit {

        override fun invoke() {}
    }

    private object ResetShowingCallback : () -> Unit {

        override fun invoke() {
            editDialogShowing = false
        }
    }

    /**
     * 更新 Edit Dialog 弹窗显示天数
     */
    fun updateEditDialogShowDaysInternal() {
        // The last counted date is stored under this key so the day counter rises at most once per
        // date. The first call on a date raises edit_dialog_show_days, for example from 2 to 3,
        // and stores the date. Later calls on that date return early.
        val prefKey = "edit_dialog_show_day"
        val lastDayStr =
            KeyValueStore.cache.getString(prefKey)
        val todayStr = DateFormatUtil.today
        logger.i(
            TAG,
            "updateEditDialogShowDays :: dayStr = $lastDayStr, todayStr = $todayStr"
        )
        if (lastDayStr == todayStr) {
            return
        }
        val dayKey = "edit_dialog_show_days"
        val days =
            PrefsUtils.getInt(
                KeyValueStore.cache,
                "edit_dialog_show_days"
            )
        KeyValueStore.cache.putInt(
            dayKey,
            days + 1
        )
        KeyValueStore.cache.putString(prefKey, todayStr)
    }

    /**
     * 更新今日累计显示弹窗的次数
     */
    private fun updateEditDialogTodayCount() {
        // Sets the lifetime flag that isDialogShowCountLimit checks first, then raises today's
        // counter by one. For example, going from 1 to 2 also trips the daily check.
        val prefKey = "edit_dialog_showed_" + AccountFacade.token
        KeyValueStore.persistent.putBoolean(prefKey, true)
        logger.i(TAG, "updateEditDialogTodayCount :: prefKey = $prefKey")
        val todayStr = "edit_dialog_today_count_" + DateFormatUtil.today
        val todayCount =
            PrefsUtils.getInt(KeyValueStore.cache, todayStr)
        KeyValueStore.cache.putInt(todayStr, todayCount + 1)
    }

    /**
     * 更新用户字段信息
     */
    private fun updateMemberInfo(key: String?, value: String?) {
        // A blank or null key sends nothing. A null value is sent as an empty string in a
        // one-entry map.
        if (StringUtils.isBlankOrNull(key)) {
            return
        }
        GlobalScope.launch {
            val data = mapOf(key!! to (value ?: ""))
            ApiClient.client.create(MemberEditApi::class.java).updateMemberInfo(data)
                .await()
        }
    }

    /**
     * 更新用户Tags
     */
    private fun updateMemberTags(editType: EditType, tags: List<String>?) {
        // Null or empty lists send nothing. Only Character and Hobby have an endpoint here; other
        // types are dropped inside the coroutine after it has started.
        if (tags.isNullOrEmpty()) {
            return
        }
        GlobalScope.launch {
            val api = ApiClient.client.create(MemberEditApi::class.java)
            when (editType) {
                EditType.Character -> {
                    api.updateCharacters(tags).await()
                }
                EditType.Hobby -> {
                    api.updateHobbies(tags).await()
                }
                else -> {
                    // ignore
                }
            }
        }
    }
}
