/*
 * Loads the member's editable profile from the edit repository and turns it into an ordered list
 * of display rows exposed through a StateFlow, together with the avatar URL and the raw member
 * bean. loadMemberInfo fetches on the IO dispatcher, publishes the avatar and member, then
 * switches to the main thread to build the rows from app settings, localized strings and the
 * location permission state. The update methods each send one change to the repository on IO and
 * report its Boolean result to an optional callback on the main thread. When the view model is
 * cleared, a refresh of the member's own info is started outside its scope.
 */
package member.edit.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.calendar.Month
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import utils.DateFormatUtil as DateUtils
import app.i18n.ResourceHelper
import app.member.config.findSex
import app.member.config.findWeight
import app.member.config.getGenderConfigs
import app.memberedit.repo.MemberEditRepo
import permission.PermissionProvider
import app.permission.type.PermissionType
import app.pickmodel.EditType
import app.text.StringUtils
import com.ixradex.member_edit.ui.bean.InfoItemState
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import member.info.repo.MemberInfoRepo
import memberedit.Logger as MemberEditLogger
import res.MemberEditStrings
import java.io.File
import java.util.Date

class MemberEditViewModel(private val repo: MemberEditRepo, private val memberInfoRepo: MemberInfoRepo) : ViewModel() {
    /**
     * Stays an empty list until the first buildInfoItems call emits, so the screen shows no rows
     * before a load finishes.
     */
    private val _infoItems = MutableStateFlow<List<InfoItemState>>(emptyList())
    val infoItems: StateFlow<List<InfoItemState>> = _infoItems

    private val _avatarUrl = MutableStateFlow<String?>(null)
    val avatarUrl: StateFlow<String?>
        get() = _avatarUrl

    /**
     * Holds the bean from the latest load; it stays null until loadMemberInfo completes once.
     */
    private val _member = MutableStateFlow<MemberBean?>(null)
    val member: StateFlow<MemberBean?>
        get() = _member

    fun loadMemberInfo() {
        viewModelScope.launch(Dispatchers.IO) {
            repo.getMemberEditInfo().also {
                // The avatar is published only while nothing is set yet, so later reloads keep the
                // current URL; if the first load returns a null avatar_url, the next load tries
                // again.
                if (_avatarUrl.value == null) {
                    _avatarUrl.emit(it.avatar_url)
                }

                _member.emit(it)

                // The rows read the permission manager, whose first creation observes LiveData: main thread only.
                withContext(Dispatchers.Main) { buildInfoItems(it) }
            }
        }

    }

    /**
     * Builds nine rows in a fixed order (nickname, gender, birthday, district, hometown, height,
     * weight, character, hobby); list order is display order. Rows that pick from settings get
     * their options and selection from AppConfigHolder, and matched config entries are flagged
     * isSelected so pickers can show them as chosen.
     */
    private fun buildInfoItems(memberBean: MemberBean) {
        val infoItems = mutableListOf<InfoItemState>()
        InfoItemState().apply {
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.NICKNAME)
            content = memberBean.nickname ?: ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Nickname
            contentDescription = "编辑昵称"
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            // Looks up the gender entry by the numeric sex turned into a string; with no match the
            // selection is null and the row content stays empty.
            selectedConfig =
                AppConfigHolder.getConfig().getSetting().findSex(memberBean.sex.toString())
                    ?.apply { this.isSelected = true }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.GENDER)
            content = selectedConfig?.name ?: ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            isShowArrow = false
            type = EditType.Gender
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.BIRTHDAY)
            // Both a blank value and the literal "0" count as no birthday, leaving content unset
            // so only the default text shows.
            if (!StringUtils.isBlankOrNull(memberBean.birth_day) && memberBean.birth_day != "0") {
                val birthDate = Date().apply {
                    // birth_day is read as seconds and scaled to milliseconds; a value that is not
                    // a number falls back to 0, the epoch.
                    time = (memberBean.birth_day?.toLongOrNull() ?: 0L) * 1000
                }.run {
                    DateUtils.format(this, "yyyy-MM-dd")
                            .split("-")
                }
                // getOrElse guards against a formatted date that splits into fewer than three
                // parts, which would give empty pieces instead of throwing.
                val year = birthDate.getOrElse(0) { "" }
                val month = birthDate.getOrElse(1) { "" }
                val day = birthDate.getOrElse(2) { "" }
                // For a month part "03" this gives 3, which is also stored as the picker's
                // starting month; an unparsable part falls back to 1.
                selectedMonth = month.toIntOrNull() ?: 1

                content = year + "/" + Month.getMonthName(selectedMonth) + "/" + day
            }
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Birthday
            contentDescription = "编辑生日"
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DISTRICT)
            content = memberBean.location_name ?: ""
            type = EditType.District
            // The arrow is shown only when the location module permission check returns false.
            isShowArrow = !PermissionProvider.getPermissionManager().checkModulePermissions(AppContextHolder.getContext(), arrayOf(PermissionType.Module.LOCATION), emptyArray())
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            selectSubConfigList = arrayListOf()
            // Every province is scanned, so if several contain the hometown id, selectedConfig
            // ends up as the last matching province while the sub list gathers every match; the
            // content text uses the first one.
            AppConfigHolder.getConfig().getSetting().provinces?.also { provinceList ->
                provinceList.forEach { province ->
                    province.sub?.find { it.id == memberBean.hometown_id }?.also {
                        selectedConfig = province
                        (selectSubConfigList as MutableList<MemberEditConfigBean>).add(it)
                    }
                }
            }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.HOMETOWN)
            content = selectSubConfigList?.firstOrNull()?.name ?: ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.HomeTown
            dataList = AppConfigHolder.getConfig().getSetting().provinces
            contentDescription = "编辑家乡"

            // 默认的地区
            defaultConfig = AppConfigHolder.getConfig().getSetting().provinces?.find { it.is_default == 1 }
            defaultSubConfig = defaultConfig?.sub?.find { it.is_default == 1 }
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.HEIGHT)
            content = if (memberBean.height > 0) {
                "${memberBean.height}cm"
            } else {
                ""
            }
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Height
            mutableListOf<MemberEditConfigBean>().apply {
                // The range is inclusive, giving 61 options from 140cm to 200cm.
                for (i in 140..200) {
                    this += MemberEditConfigBean().apply {
                        id = "$i"
                        name = "$i" + "cm"
                    }
                }
            }.also { dataList = it }
            // A saved height such as 175 gets a fresh bean with id "175" and name "175cm" rather
            // than the matching list entry, even when the height lies outside 140..200.
            selectedConfig = if (memberBean.height > 0) {
                MemberEditConfigBean().apply {
                    id = "${memberBean.height}"
                    name = "${memberBean.height}" + "cm"
                }
            } else {
                // With no saved height, males default to 170 and everyone else, including an
                // unknown sex, to 160.
                if (memberBean.isMale) {
                    dataList?.find { it.id == "170" }
                } else {
                    dataList?.find { it.id == "160" }
                }
            }
            contentDescription = "编辑身高"
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            selectedConfig =
                AppConfigHolder.getConfig().getSetting().findWeight(memberBean.weight ?: "")
                            ?.apply { this.isSelected = true }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.WEIGHT)
            content = selectedConfig?.name ?: ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Weight
            dataList = AppConfigHolder.getConfig().getSetting().weightConfig
            // Default weight uses is_default 1 for males and 2 for females; any other sex gets no
            // default.
            defaultConfig = AppConfigHolder.getConfig().getSetting().weightConfig?.find {
                if (memberBean.isMale) {
                    it.is_default == 1
                } else if (memberBean.isFemale) {
                    it.is_default == 2
                } else {
                    false
                }
            }
            contentDescription = "编辑体重"
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            selectSubConfigList = arrayListOf()
            // Like the hometown row, a match in several groups leaves the last group as
            // selectedConfig while collecting every matching sub entry.
            AppConfigHolder.getConfig().getSetting().occupationConfig?.also { occupationList ->
                occupationList.forEach { occupation ->
                    occupation.sub?.find { it.id == memberBean.occupation_id }?.also {
                        selectedConfig = occupation
                        (selectSubConfigList as MutableList<MemberEditConfigBean>).add(it)
                    }
                }
            }
            // Captured before the fallback below may add a sub entry, so it still tells whether
            // the member's id matched a sub occupation.
            val hasSelectedSub = !selectSubConfigList.isNullOrEmpty()
            // 子项没有匹配到时按一级职业匹配
            if (!hasSelectedSub) {
                // Fallback for an occupation_id that names a top-level occupation: that occupation
                // is selected and its first sub entry preselected for the picker.
                AppConfigHolder.getConfig()
                    .getSetting().occupationConfig?.find { it.id == memberBean.occupation_id }?.also { occupation ->
                        selectedConfig = occupation
                        occupation.sub?.firstOrNull()?.also { (selectSubConfigList as MutableList<MemberEditConfigBean>).add(it) }
                    }
            }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.OCCUPATION)
            // For example, an id matching only a top-level "Engineer" shows "Engineer" rather than
            // the name of the first sub entry added by the fallback.
            content = if (hasSelectedSub) {
                selectSubConfigList?.firstOrNull()?.name
            } else {
                selectedConfig?.name
            } ?: ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Occupation
            dataList = AppConfigHolder.getConfig().getSetting().occupationConfig
            contentDescription = "编辑职业"

            defaultConfig = AppConfigHolder.getConfig().getSetting().occupationConfig?.firstOrNull { it.is_default == 1 }
            defaultSubConfig = defaultConfig?.sub?.firstOrNull { it.is_default == 1 }
        }.also { infoItems.add(it) }

        // Character options depend on the member's sex, so the offered tags and the matched ones
        // change with gender.
        val characterList = AppConfigHolder.getConfig().getSetting().getGenderConfigs(memberBean.sex)
        InfoItemState().apply {
            selectConfigList = arrayListOf()
            // Only options whose ids are in character_id_list are marked and collected; ids with
            // no option in the list are dropped silently.
            memberBean.character_id_list?.also { charList ->
                characterList?.forEach {
                    if (charList.contains(it.id)) {
                        it.isSelected = true
                        (selectConfigList as MutableList<MemberEditConfigBean>).add(it)
                    }
                }
            }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.CHARACTER)
            // Content stays empty because multiple tags are shown through showMultiTags and
            // selectConfigList instead of a text value.
            content = ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Character
            itemLocation = 3
            lineType = 1
            dataList = characterList
            showMultiTags = true
            contentDescription = "编辑性格特点"
        }.also { infoItems.add(it) }

        InfoItemState().apply {
            selectSubConfigList = arrayListOf()
            // Hobby ids are matched against the sub entries of every hobby group, so matches from
            // different groups end up in one list.
            memberBean.hobby_id_list?.also { hobbyIds ->
                AppConfigHolder.getConfig().getSetting().hobbyConfig?.forEach { hobby ->
                    hobby.sub?.forEach {
                        if (hobbyIds.contains(it.id)) {
                            it.isSelected = true
                            (selectSubConfigList as MutableList<MemberEditConfigBean>).add(it)
                        }
                    }
                }
            }
            title = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.HOBBY)
            content = ""
            defaultContent = ResourceHelper.getStringForContext(AppContextHolder.getContext(), MemberEditStrings.DEFAULT_CONTENT)
            type = EditType.Hobby
            itemLocation = 3
            lineType = 1
            dataList = AppConfigHolder.getConfig().getSetting().hobbyConfig
            showMultiTags = true
            contentDescription = "编辑兴趣爱好"
        }.also { infoItems.add(it) }

        // buildInfoItems runs on the main thread, and the emit is launched as a coroutine because
        // emit is a suspend call.
        viewModelScope.launch {
            _infoItems.emit(infoItems)
        }
    }

    /**
     * 更新头像
     */
    fun updateAvatar(file: File, callback: ((Boolean) -> Unit)?) {
        // The callback runs on the main thread with the repository's Boolean result; the same
        // IO-then-Main pattern is used by the language, character and hobby updates below.
        viewModelScope.launch(Dispatchers.IO) {
            repo.updateAvatar(file).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    /**
     * 更新语言
     */
    fun updateLanguage(list: List<String>, callback: ((Boolean) -> Unit)?) {
        viewModelScope.launch(Dispatchers.IO) {
            repo.updateMemberLanguage(list).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    /**
     * 更新性格特点
     */
    fun updateCharacter(list: List<String>, callback: ((Boolean) -> Unit)?) {
        // The list holds character option ids, the same kind of ids that buildInfoItems matches
        // against character_id_list.
        viewModelScope.launch(Dispatchers.IO) {
            repo.updateMemberCharacter(list).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    /**
     * 更新兴趣爱好
     */
    fun updateHobby(list: List<String>, callback: ((Boolean) -> Unit)?) {
        // The list holds hobby ids, matched on reload against sub entries of the hobby groups.
        viewModelScope.launch(Dispatchers.IO) {
            repo.updateMemberHobby(list).also {
                withContext(Dispatchers.Main) {
                    callback?.invoke(it)
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // viewModelScope 已取消，刷新资料需在全局作用域中执行
        GlobalScope.launch {
            // The refresh result is discarded through an empty callback, so a failure here is not
            // reported anywhere.
            memberInfoRepo.updateMyInfo2 { _, _, _ -> }
        }
    }

    /**
     * 更新信息
     */
    fun updateInfo(field: String?, value: Any, callback: ((Boolean) -> Unit)? = null) {
        // Logs the key and value before the null check, so calls with a null field are logged too.
        MemberEditLogger.get().i(MemberEditViewModel::class.java.simpleName, "updateInfo :: key = $field , value = $value")
        // A null field ends the call here: nothing is sent and the callback is never invoked.
        field?.also { key ->
            viewModelScope.launch(Dispatchers.IO) {
                // Each call sends exactly one key-value pair, so changing several fields needs one
                // call per field.
                mapOf(key to value).also { params ->
                    repo.updateMemberInfo(params).also {
                        // The callback is held back 100 ms after the repository returns, on
                        // success and on failure alike.
                        delay(100)
                        withContext(Dispatchers.Main) {
                            callback?.invoke(it)
                        }
                    }
                }
            }
        }
    }
}
