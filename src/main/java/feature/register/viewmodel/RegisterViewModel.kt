/*
 * Drives a registration screen: it turns an order object into a member-creation request, uploads
 * it through the repository, signs in with the returned credentials and then waits for settings
 * for the chosen region. createMemberFromOrder builds the parameter map and the ad referrer, then
 * hands off to createMember. On success, createMember writes to several global singletons
 * (tracker, account facade, account manager, app config, network headers) before suspending in
 * awaitSettingsUpdate. UI code observes memberCreating as a busy signal, memberFlow for the
 * signed-in member, settingsFlow for region settings and showLanguageDialog for a persisted flag.
 */
package feature.register.viewmodel

import account.AccountManager
import account2.AccountFacade
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import analytics.Analytics
import app.attribution.provider.MediaCompressorHolder
import appconfig.AppConfigHolder
import app.storage.AppContextHolder
import codec.StringCodec
import app.register.repo.ProfileRepo
import storage.KeyValueStore
import app.text.StringUtils
import com.ixradex.feature.register.bean.RegisterOrderInfo
import com.obrovan.base.util.utils.DeviceUtil
import com.obrovan.core.account.bean.Credential
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import network.core.NetworkManager
import org.json.JSONObject
import register.attribution.RegisterAdjustTracker
import register.model.NewMemberInfo
import register.model.RegisterSettingsData

class RegisterViewModel(private val repository: ProfileRepo) : ViewModel() {

    private val tag = RegisterViewModel::class.java.simpleName
    /**
     * Has no replay, so a member emitted while nothing is collecting is lost; it is emitted only
     * after the token login succeeds.
     */
    val memberFlow = MutableSharedFlow<NewMemberInfo>()
    private val _settingsFlow = MutableSharedFlow<RegisterSettingsData?>()
    val settingsFlow: Flow<RegisterSettingsData?>
        get() = _settingsFlow
    /**
     * createMember and getNewSettings emit true when they start; createMember emits false after a
     * failed login, a completed login or a failed upload, and getNewSettings after its fetch.
     */
    val memberCreating = MutableSharedFlow<Boolean>()
    /**
     * Starts as true until init reads the stored flag; a missing key reads as false, so on a fresh
     * install this flips to false.
     */
    private val _showLanguageDialog = MutableStateFlow(true)
    val showLanguageDialog: StateFlow<Boolean>
        get() = _showLanguageDialog
    val settingsLoading: SharedFlow<Boolean> = MutableSharedFlow()

    init {
        viewModelScope.launch {
            launch(Dispatchers.Main) {
                val showDialog = KeyValueStore.settings().getBoolean("show_language_select_dialog", false)
                _showLanguageDialog.emit(showDialog)
            }
        }
    }

    /**
     * Returns null when the holder has no instance or no "campaign" value.
     */
    private fun getAdjustCampaign(): String? {
        val campaign = MediaCompressorHolder.get()?.resolvePath("campaign")
        RegisterAdjustTracker.logger.logVerbose(tag, "adjustCampaign :: $campaign")
        return campaign
    }

    /**
     * The raw value must be a JSON object; optString gives an empty string when the field is
     * absent. Malformed JSON is logged, and null is returned.
     */
    private fun getFbInstallReferrer(): String? {
        val rawReferrer = MediaCompressorHolder.get()?.resolvePath("fbInstallReferrer")
        var fbInstallReferrer: String? = null

        if (!rawReferrer.isNullOrEmpty()) {
            try {
                fbInstallReferrer = JSONObject(rawReferrer).optString("fb_install_referrer_campaign_group_name")
                RegisterAdjustTracker.logger.logVerbose(tag, "fbInstallReferrer  ,value :: $fbInstallReferrer")
            } catch (e: Exception) {
                RegisterAdjustTracker.logger.logError(tag, "fbInstallReferrer error referrer :: $rawReferrer")
            }
        } else {
            RegisterAdjustTracker.logger.logVerbose(tag, "fbInstallReferrer referrer is empty")
        }

        return fbInstallReferrer
    }

    /**
     * Prefers the Facebook campaign group; for example, if that field is missing, optString
     * returns "" and the Adjust campaign is used instead.
     */
    private fun resolveReferrer(): String? {
        val fbReferrer = getFbInstallReferrer()
        return if (fbReferrer.isNullOrEmpty()) {
            getAdjustCampaign()
        } else {
            fbReferrer
        }
    }

    /**
     * Reports the region code, creates the member, and on success signs in, stores region config
     * and waits for new settings; on failure it reports the error.
     */
    suspend fun createMember(
        avatar: String?,
        characters: Map<String, List<String>>,
        para: Map<String, String>
    ) {
        memberCreating.emit(true)

        val regionCode = para["region_code"]
        val nationCode = para["nation_code"]
        val android_id = DeviceUtil.getAndroidId(AppContextHolder.getContext())
        // Status is "0" when a region code was sent and "1" when it is missing or empty.
        Analytics.apm().monitor("register_region_code", "register_create_member", if (!regionCode.isNullOrEmpty()) "0" else "1") {
            put("region_code", regionCode ?: "null")
            put("nation", nationCode ?: "null")
            put("android_id", android_id)
        }
        Analytics.tracker().track("/feature/register/create_member") {
            put("request_region_code", regionCode ?: "null")
            put("request_nation", nationCode ?: "null")
            put("android_id", android_id)
        }

        val result = repository.uploadProfile(
            avatar,
            characters,
            para
        )
        if (result.isSuccess) {
            // A successful result without data ends the call here, before any login.
            val signInfo = result.data ?: return
            val credential = Credential(signInfo.memberId, signInfo.code, im_token = signInfo.imToken)
            RegisterAdjustTracker.campaignInfo = signInfo.adjustRegionCode
            RegisterAdjustTracker.retryCount = signInfo.sex
            AccountFacade.updateUid(signInfo.memberId ?: "")
            // The facade login with the credential happens before the token login; both use the
            // memberId returned by the server.
            AccountFacade.login(credential, true)
            val loginResult = AccountManager.loginWithToken(signInfo.token, signInfo.memberId, "")
            // A failed token login stops here, so memberFlow never sees this member and no region
            // config is written.
            if (!loginResult) {
                memberCreating.emit(false)
                return
            }
            memberCreating.emit(false)
            memberFlow.emit(signInfo)

            RegisterAdjustTracker.registerViewModel = null

            AccountManager.setRegion(regionCode)
            AppConfigHolder.update {
                setRegionCode(regionCode)
                setNationCode(nationCode)
            }
            // A blank region code still counts as a completed registration, but skips the settings
            // flag and the wait.
            if (StringUtils.isBlankOrNull(regionCode)) {
                return
            }

            // The key is per region, for example "update_setting_US" when regionCode is "US".
            KeyValueStore.global().putBoolean("update_setting_" + regionCode, true)
            // Returns only after the settings listener fires, so the caller stays suspended until
            // then.
            awaitSettingsUpdate(regionCode)
        } else {
            Analytics.tracker().track("/create_member_fail") {
                put("birth_day", (para["birth_day"]).toString())
                put("deviceId", DeviceUtil.getDeviceId())
                put("error", result.error)
            }
            memberCreating.emit(false)
        }
    }

    /**
     * Gathers the order fields into form parameters. Missing required fields are collected by name
     * for one analytics event, but the request is still sent without them.
     */
    fun createMemberFromOrder(info: RegisterOrderInfo?) {
        viewModelScope.launch(Dispatchers.Main) {
            // 必不可少参数
            val para = mutableMapOf<String, String>()
            val emptyArguments = mutableListOf<String>()

            info?.authId?.let {
                para["auth_id"] = it
            } ?: emptyArguments.add("authId")

            info?.inviteId?.let {
                para["invite_id"] = it
            }

            // Platform sign-ups use the platform nickname and send no avatar, so avatar is never
            // reported missing for them.
            val isPlatformInfo = info?.platformInfo == true
            val nickname = if (isPlatformInfo) info?.platformNickname else info?.nickname
            nickname?.let {
                para["nickname"] = it
            } ?: emptyArguments.add("nickname")

            // A null or empty avatar is reported as missing, but the value itself is still passed
            // through.
            val avatar = if (!isPlatformInfo) {
                (info?.avatar).apply {
                    if (isNullOrEmpty()) {
                        emptyArguments.add("avatar")
                    }
                }
            } else {
                null
            }

            info?.gender?.let {
                para["gender"] = it.toString()
            } ?: emptyArguments.add("gender")

            info?.birthday?.let {
                para["birth_day"] = it.toString()
            } ?: emptyArguments.add("birthday")

            info?.height?.let {
                para["height"] = it.toString()
            } ?: emptyArguments.add("height")

            info?.work?.let {
                para["occupation_id"] = it.toString()
            } ?: emptyArguments.add("work")

            info?.weight?.let {
                para["weight"] = it.toString()
            } ?: emptyArguments.add("weight")

            // An empty nation code is dropped and is not reported as missing.
            info?.nationCode?.let {
                if (it.isNotEmpty()) {
                    para["nation_code"] = it
                }
            }

            val regionCode = info?.regionCode
            RegisterAdjustTracker.logger.logDebug("RegisterViewModel", "createMember :: regionCode = $regionCode, nationCode = ${info?.nationCode}")
            regionCode?.let {
                para["region_code"] = it
            } ?: emptyArguments.add("regionCode")
            val hometown = info?.hometown
            RegisterAdjustTracker.logger.logDebug("RegisterViewModel", "createMember :: hometown = " + hometown)
            hometown?.let {
                para["hometown_id"] = it.toString()
            } ?: emptyArguments.add("hometown")
            // The referrer is URL-decoded and then encoded with StringCodec. A blank value at
            // either step yields null, and that is reported as adRegisterStr.
            val adjustReferrer = resolveReferrer()
            val decodeReferrer = if (StringUtils.isBlankOrNull(adjustReferrer)) {
                null
            } else {
                Uri.decode(adjustReferrer)
            }
            val encryptReferrer = if (StringUtils.isBlankOrNull(decodeReferrer)) {
                null
            } else
                decodeReferrer?.let { StringCodec.encode(it) }

            RegisterAdjustTracker.logger.logDebug(
                "RegisterViewModel",
                "createMember :: adjustReferrer = $adjustReferrer, " +
                        "decodeReferrer = $decodeReferrer, encryptReferrer = $encryptReferrer"
            )

            encryptReferrer?.let {
                para["ad_register_str"] = it
            } ?: emptyArguments.add("adRegisterStr")


            val characterList = mutableMapOf<String, List<String>>()
            val characters = info?.characters
            if (characters != null) {
                // The list goes under a key with a "[]" suffix, one string per character id.
                characterList["character_id_list[]"] = characters.map {
                    it.toString()
                }
            } else {
                emptyArguments.add("characters")
            }
            if (emptyArguments.isNotEmpty()) {
                // One event lists every missing field with the value "null", plus the platform
                // flag and device id.
                Analytics.tracker().track("register_empty_argument") {
                    emptyArguments.forEach {
                        put(it, "null")
                    }
                    put("platform", isPlatformInfo)
                    put("deviceId", DeviceUtil.getDeviceId())
                }
            }

            val deviceToken = RegisterAdjustTracker.getAdjustInfo()
            // device_token is always present and is an empty string when the tracker has no value.
            para["device_token"] = deviceToken ?: ""

            val inviteCode = info?.inviteCode
            RegisterAdjustTracker.logger.logVerbose("RegisterViewModel", "invite_code -> createMember :: inviteCode = " + inviteCode)
            inviteCode?.let {
                para["share_invite_code"] = it
            }

            // Runs inside this coroutine on Main, so createMember's suspensions keep this launch
            // alive.
            createMember(avatar, characterList, para)
        }
    }

    /**
     * Persists the flag before emitting, so a later init also reads true.
     */
    fun markShowLanguageSelectDialog() {
        viewModelScope.launch(Dispatchers.Main) {
            KeyValueStore.settings().putBoolean("show_language_select_dialog", true)
            _showLanguageDialog.emit(true)
        }
    }

    /**
     * Sets the RegionCode header before the fetch starts, so this request and later ones carry it.
     */
    fun getNewSettings(regionCode: String, nationCode: String?) {
        RegisterAdjustTracker.logger.logDebug(tag, "register_region -> getNewSettings :: regionCode = " + regionCode)
        NetworkManager.updateConfig {
            request.common.extraHeaders.put("RegionCode", regionCode)
        }
        viewModelScope.launch(Dispatchers.Main) {
            memberCreating.emit(true)
            // A null nationCode is sent as an empty string.
            val setting = repository.fetchProfile(regionCode, nationCode.orEmpty())
            // A null result is emitted as is, and collectors must handle it.
            _settingsFlow.emit(setting)
            memberCreating.emit(false)
        }
    }

    /**
     * Points requests at the region, then suspends until the settings listener first fires; later
     * callbacks call complete again and are ignored.
     */
    suspend fun awaitSettingsUpdate(region: String?) {
        NetworkManager.updateConfig {
            request.common.extraHeaders.put("RegionCode", region)
        }
        val result = CompletableDeferred<Unit>()
        AppConfigHolder.AppInfo.settings().listen {
            result.complete(Unit)
        }
        result.await()
    }
}
