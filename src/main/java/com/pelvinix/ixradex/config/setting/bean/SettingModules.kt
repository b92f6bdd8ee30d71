/*
 * Groups the per-area module configs from the settings, each a nullable property marked with
 * FieldMarker and starting null. Eight of them (als, network, media, location, risky, download,
 * relation and chat_list) have private setters and are never assigned in this class, so outside
 * Kotlin code can only read them. webview_config, all, effect, live and apm can be set by any
 * caller.
 */
package com.pelvinix.ixradex.config.setting.bean

import androidx.annotation.Keep
import annotation.marker.FieldMarker
import com.pelvinix.ixradex.config.setting.bean.module.AllSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.AlsSettingConfig
import com.pelvinix.ixradex.config.setting.bean.module.ApmSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.ConversationSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.DownloadSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.EffectSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.LiveSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.LocationSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.MediaSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.NetworkSettingConfig
import com.pelvinix.ixradex.config.setting.bean.module.RelationSettingModule
import com.pelvinix.ixradex.config.setting.bean.module.RiskySettingModule
import com.pelvinix.ixradex.config.setting.bean.module.WebViewSettingModule

@Keep
class SettingModules {
    /**
     * A private set keeps the property readable everywhere but assignable only from inside this
     * class. Since no member here assigns it, it stays null unless filled by means that skip the
     * setter.
     */
    @FieldMarker
    var als: AlsSettingConfig? = null
        private set
    @FieldMarker
    var network: NetworkSettingConfig? = null
        private set
    @FieldMarker
    var webview_config: WebViewSettingModule? = null
    @FieldMarker
    var all: AllSettingModule? = null
    @FieldMarker
    var effect: EffectSettingModule? = null
    @FieldMarker
    var media: MediaSettingModule? = null
        private set
    @FieldMarker
    var location: LocationSettingModule? = null
        private set
    @FieldMarker
    var live: LiveSettingModule? = null
    @FieldMarker
    var risky: RiskySettingModule? = null
        private set
    @FieldMarker
    var apm: ApmSettingModule? = null
    @FieldMarker
    var download: DownloadSettingModule? = null
        private set
    @FieldMarker
    var relation: RelationSettingModule? = null
        private set
    @FieldMarker
    var chat_list: ConversationSettingModule? = null
        private set
}
