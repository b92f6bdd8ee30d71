/*
 * Holds the settings configuration: option lists for member profile fields such as sex, weight,
 * education and salary, along with phone, tab, character and translation configs, nation,
 * provinces, a SettingModules group and a raw route string. Every property starts null and stays
 * null unless assigned, so readers must handle a missing section.
 */
package com.pelvinix.ixradex.config.setting.bean

import Tj.c_2
import androidx.annotation.Keep
import com.pelvinix.ixradex.config.setting.bean.member.CharacterConfigBean
import com.pelvinix.ixradex.config.setting.bean.member.MemberEditConfigBean
import com.pelvinix.ixradex.config.setting.bean.member.PhoneConfigBean
import com.pelvinix.ixradex.config.setting.bean.tab.AppTabConfigBean
import com.pelvinix.ixradex.config.setting.bean.translation.TranslationConfigBean

@Keep
class SettingBean {
    @c_2("gender_desc_key")
    var genderDescKey: String? = null
    @c_2("sex_config")
    var sexConfig: List<MemberEditConfigBean>? = null
    @c_2("weight_config")
    var weightConfig: List<MemberEditConfigBean>? = null
    @c_2("education_config")
    var educationConfig: List<MemberEditConfigBean>? = null
    @c_2("hobby_config")
    var hobbyConfig: List<MemberEditConfigBean>? = null
    @c_2("occupation_config")
    var occupationConfig: List<MemberEditConfigBean>? = null
    @c_2("language_config")
    var languageConfig: List<MemberEditConfigBean>? = null
    @c_2("religion_config")
    var religionConfig: List<MemberEditConfigBean>? = null
    @c_2("salary_config")
    var salaryConfig: List<MemberEditConfigBean>? = null
    @c_2("phone_config")
    var phoneConfig: List<PhoneConfigBean>? = null
    @c_2("app_tab_config")
    var appTabConfig: AppTabConfigBean? = null
    @c_2("character_config")
    var characterConfig: CharacterConfigBean? = null
    /**
     * nation, provinces and modules carry no c_2 annotation, unlike the other fields.
     */
    var nation: String? = null
    @c_2("translation_config")
    var translationConfig: TranslationConfigBean? = null
    var provinces: List<MemberEditConfigBean>? = null
    /**
     * The getter is renamed to modulesValue on the JVM because the explicit getModules() below
     * would otherwise have the same JVM signature as the property's generated getter.
     */
    @get:JvmName("modulesValue") var modules: SettingModules? = null
    /** The live pull routes' hour windows, as JSON: {"rts": "HH-HH", "lbhq": "HH-HH", "cdn": "HH-HH"}. */
    @c_2("route_config")
    var routeConfig: String? = null

    /** The same modules, for the callers that ask for them as getModules(). */
    fun getModules(): SettingModules? = modules
}
