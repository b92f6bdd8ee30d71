/*
 * Looks up member profile setting items on a SettingBean by id, one extension function per setting
 * category. Gender lists are picked by an integer type. Province and occupation lookups check
 * nested sub items before the top-level list. A missing category yields null or an empty list.
 */
package app.member.config

import com.pelvinix.ixradex.config.setting.bean.SettingBean
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean

/**
 * Type 0 gives the male list and 1 the female list; any other value, including null, gives null.
 */
fun SettingBean.getGenderConfigs(type: Int?): List<MemberEditConfigBean>? {
    return when (type) {
        0 -> characterConfig?.male
        1 -> characterConfig?.female
        else -> null
    }
}


// 根据id筛选对应性别的设置项
fun SettingBean.filterGenderConfigs(ids: List<String>, type: Int): List<MemberEditConfigBean>? {
    val genderList = when (type) {
        0 -> characterConfig?.male
        1 -> characterConfig?.female
        else -> null
    }
    // The result follows the gender list's order, not the order of ids, and ids with no match are
    // dropped.
    return genderList?.filter { ids.contains(it.id) }
}

fun SettingBean.findEducation(id: String): MemberEditConfigBean? {
    return educationConfig?.find { it.id == id }
}

fun SettingBean.findSex(id: String): MemberEditConfigBean? {
    return sexConfig?.find { it.id == id }
}

fun SettingBean.findHobbyConfigs(ids: List<String>): List<MemberEditConfigBean> {
    // Only sub items are matched, so a top-level hobby id is never returned; a null hobbyConfig
    // gives an empty list.
    return hobbyConfig?.flatMap { it.sub ?: emptyList() }?.filter { ids.contains(it.id) }
        ?: emptyList()
}

fun SettingBean.findProvince(id: String): MemberEditConfigBean? {
    // If an id exists both as a sub item and as a top-level province, the sub item is returned.
    provinces?.let { list ->
        for (item in list) {
            val sub = item.sub
            sub?.find { it.id == id }?.let {
                return it
            }
        }
    }
    return provinces?.find { it.id == id }
}

fun SettingBean.filterLanguageConfigs(ids: List<String>): List<MemberEditConfigBean>? {
    return languageConfig?.filter { ids.contains(it.toString()) }
}

fun SettingBean.findOccupation(id: String): MemberEditConfigBean? {
    occupationConfig?.let { list ->
        for (item in list) {
            item.sub?.find { it.id == id }?.let { return it }
        }
    }
    return occupationConfig?.find { it.id == id }
}

fun SettingBean.findSalary(id: String): MemberEditConfigBean? {
    return salaryConfig?.find { it.id == id }
}

fun SettingBean.findWeight(id: String): MemberEditConfigBean? {
    return weightConfig?.find { it.id == id }
}
