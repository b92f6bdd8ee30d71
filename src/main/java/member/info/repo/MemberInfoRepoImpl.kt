/*
 * Joins a remote member data source with a local cache, and keeps region, language and analytics
 * state in step with the fetched member bean. On a successful login fetch or profile refresh, the
 * bean is saved locally. The region config is then applied at most once per region code, guarded
 * by a per-code flag in KeyValueStore, and analytics user and super properties are set.
 * updateMyInfo2 and updateRegionCodeCache run on GlobalScope IO coroutines and return before their
 * work finishes, while getMyInfo3 reads only the local cache.
 */
package member.info.repo

import kotlinx.coroutines.CompletableDeferred
import app.member.MemberInfoLocalDataSource
import app.member.MemberInfoRemoteDataSource
import app.text.StringUtils
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import network.core.NetworkManager
import analytics.Analytics
import app.model.MemberInfoFetchResult
import logging.LoggerProvider
import router.Router
import storage.KeyValueStore
import appconfig.AppConfigHolder

class MemberInfoRepoImpl(
    private val remoteDataSource: MemberInfoRemoteDataSource,
    private val localDataSource: MemberInfoLocalDataSource,
) : MemberInfoRepo {
    private val tag = MemberInfoRepoImpl::class.java.simpleName

    override suspend fun fetchMemberInfo(memberId: String, items: String): MemberInfoFetchResult {
        // Passes the remote result straight through, with no caching or side effects.
        return remoteDataSource.getWeldaNexEntrance(
            memberId, items
        )
    }

    override suspend fun fetchWhenLogin(
        token: String, memberId: String, from : String
    ): Boolean {
        val response = remoteDataSource.fetchWhenLogin(token, memberId, from)
        // Needs both the flag and non-null data, so a success response with null data skips
        // caching and region setup but still returns true below.
        val success = response.success && response.data != null
        if(success){
            localDataSource.saveMemberInfo(response.data!!,"fetch")
            //set lang
            response.data?.let {
                bean->
                val lang  = bean.language
                val langName = bean.language_text
                if(lang != null && lang.isNotEmpty()){
                    withContext(Dispatchers.Main){
                        // The route call is switched to the Main dispatcher, and it happens only
                        // for a non-empty language code; the language name may still be null.
                        Router.route("/save_app_language","selected_language" to lang , "selected_language_name" to langName)
                    }
                }
            }
            //set region once
            val regionCode = response.data?.region_code
            val nation = response.data?.nation
            // The key holds the region code, so each distinct code triggers one config update, and
            // a blank or null code never does.
            val noUpdateRegionSettingYet = !StringUtils.isBlankOrNull(regionCode) && !KeyValueStore.get().readBoolean(
                "update_setting_${regionCode}")
            if(noUpdateRegionSettingYet){

                // The flag is written before initRegionConfig runs, so if that call throws or
                // never finishes, this region is not retried on later fetches.
                KeyValueStore.get().put("update_setting_${regionCode}", true)
                //update region
                initRegionConfig(regionCode, nation)
            }

        }else{
            // On failure, the member id and raw body are tracked in place of caching.
            Analytics.tracker().track("/fetch_member_info_when_login_register"){
                put("memberId", memberId)
                put("rawBody", response.rawBody)
            }
        }
        //send analytics data
        response.data?.nation?.let {
            // These properties are set whenever data is present, even when the caching branch
            // above was skipped.
            if (it.isNotEmpty()) {
                Analytics.setUserProperty("user_nation", it)
                Analytics.setSuperProperty("user_nation", it)
            }
        }
        response.data?.region_code?.let {
            if (it.isNotEmpty()) {
                Analytics.setUserProperty("user_region", it)
                Analytics.setSuperProperty("user_region", it)
            }
        }

        // Returns the raw success flag, not the combined check made at the top.
        return response.success
    }

    override fun updateMyInfo2(callback: ((success: Boolean, errorMessage: String, bean: MemberBean?) -> Unit)?) {
        // Fire-and-forget work, and the callback below runs on this IO coroutine rather than the
        // main thread.
        GlobalScope.launch(Dispatchers.IO) {
            val result = remoteDataSource.getMyInfo()
            LoggerProvider.get().v(tag,"updateMyInfo()")
            if(result.success && result.data != null){
                //set cache
                localDataSource.saveMemberInfo(result.data!!,"updateMyInfo")
                //set region once
                val regionCode = result.data!!.region_code
                val nation = result.data!!.nation
                val updatedRegion = KeyValueStore.get().readBoolean("update_setting_${regionCode}")
                LoggerProvider.get().i(tag,
                    "region_code -> updateMyInfo :: nation = $nation, regionCode = $regionCode, updatedSetting = $updatedRegion"
                )
                // Uses the same once-per-region-code guard as fetchWhenLogin.
                if(!StringUtils.isBlankOrNull(regionCode) && !updatedRegion){

                    KeyValueStore.get().put("update_setting_${regionCode}", true)
                    //update region
                    initRegionConfig(regionCode, nation)
                }



                //send analytics data
                Analytics.sceneService().setMemberRole(result.data!!.gender ?: "")
                // For new users, a second role call follows the gender role.
                if(result.data!!.isNewUser()){
                    Analytics.sceneService().setMemberRole("is_new_user")
                }
                Analytics.setUserProperty("sex", result.data!!.gender ?: "")
                Analytics.setSuperProperty("sex", result.data!!.gender ?: "")
                Analytics.setUserProperty("is_new_user", result.data!!.isNewUser().toString())
                Analytics.setSuperProperty("is_new_user", result.data!!.isNewUser().toString())
                result.data?.nation?.let {
                    if (it.isNotEmpty()) {
                        Analytics.setUserProperty("user_nation", it)
                        Analytics.setSuperProperty("user_nation", it)
                    }
                }
                result.data?.region_code?.let {
                    if (it.isNotEmpty()) {
                        Analytics.setUserProperty("user_region", it)
                        Analytics.setSuperProperty("user_region", it)
                    }
                }
            }
            // Called on both success and failure, passing the message and whatever data the result
            // held.
            callback?.invoke(result.success, result.message, result.data)
        }
    }

    override fun getMyInfo3(): MemberBean? {
        val localData = localDataSource.getMemberInfo()
        if(localData != null){
            LoggerProvider.get().v(tag,"getMyInfo() :: from local data = ${localData}")
            return localData
        }else{
            LoggerProvider.get().e(tag,"getMyInfo() :: localData is null , not login or no fetch")
        }
        return null
    }

    override fun setCache(bean: MemberBean?) = localDataSource.setCache(bean)

    override fun updateRegionCodeCache(newRegionCode: String) {
        // Returns at once, before the local region code has been written.
        GlobalScope.launch(Dispatchers.IO) { localDataSource.updateRegionCodeCache(newRegionCode) }
    }

    // Applies the region to network and app config, then suspends until the settings have been reloaded
    private suspend fun initRegionConfig(regionCode: String?, nation: String? ) {
        NetworkManager.updateConfig {
            request.common.extraHeaders.put("RegionCode", regionCode)
        }
        AppConfigHolder.config {
            setRegionCode(regionCode)
            setNation(nation)
        }
        // Turns the callback-based loadSetting into a suspension point; if the callback never
        // fires, this coroutine and its caller stay suspended.
        val settingLoaded = CompletableDeferred<Unit>()
        AppConfigHolder.AppInfo.get()
            .loadSetting {
                settingLoaded.complete(Unit)
            }
        settingLoaded.await()
    }


}
