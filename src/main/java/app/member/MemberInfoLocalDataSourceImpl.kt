/*
 * Keeps the current member in a volatile in-memory field backed by a JSON string under
 * "current_member_info" in the key-value store. saveMemberInfo fills both on the IO dispatcher.
 * getMemberInfo serves the field first and otherwise parses the stored string under a lock.
 * updateRegionCodeCache patches only region_code in the stored JSON and refreshes the field. A
 * member is held in memory only when it has an id, so an id-less record is read from storage again
 * on each call.
 */
package app.member

import account.AccountManager
import json.JsonParser
import storage.KeyValueStore
import logging.LoggerProvider
import app.text.StringUtils
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MemberInfoLocalDataSourceImpl : MemberInfoLocalDataSource {

    private val tag = MemberInfoLocalDataSourceImpl::class.java.simpleName
    private val debug = AccountManager.getConfig().isDebug()
    /**
     * Volatile so that the unlocked read in getMemberInfo sees a value written by saveMemberInfo
     * on an IO thread.
     */
    @Volatile
    private var cache: MemberBean? = null

    override suspend fun saveMemberInfo(memberInfo: MemberBean, source: String) {
        if (debug) {
            LoggerProvider.get().v(tag, "region_code -> saveMemberInfo() :: source  = $source memberInfo = $memberInfo")
        }
        withContext(Dispatchers.IO) {
            // A member without an id leaves both the in-memory copy and the stored JSON unchanged.
            if (memberInfo.id == null) {
                LoggerProvider.get().w(tag, "region_code -> saveMemberInfo :: member_id is null")
            } else {
                // The in-memory copy is set before the JSON is written, so getMemberInfo can
                // return the new member before the store write finishes.
                cache = memberInfo
                val memberJson = JsonParser.toJson(memberInfo)
                KeyValueStore.current().putString("current_member_info", memberJson)
                LoggerProvider.get().v(tag, "region_code -> saveMemberInfo :: success")
            }
        }
    }

    override fun setCache(memberInfo: MemberBean?) {
        cache = memberInfo
    }

    override fun getMemberInfo(): MemberBean? {
        if (debug) {
            LoggerProvider.get().v(tag, "region_code -> getMemberInfo :: cache = $cache")
        }
        var memberInfo = cache
        if (memberInfo == null) {
            // Double-checked: cache is read again inside the lock, so when several threads find it
            // empty only the first one parses the stored JSON.
            synchronized(this@MemberInfoLocalDataSourceImpl) {
                memberInfo = cache
                if (memberInfo == null) {
                    var memberStr = KeyValueStore.current().getString("current_member_info")
                    if (memberStr == null) {
                        // When the current store has no entry, the global store is read instead.
                        memberStr = KeyValueStore.global().getString("current_member_info", "")
                    }
                    LoggerProvider.get().v(tag, "region_code -> getMemberInfo :: from cache json:$memberStr")
                    val parsed = JsonParser.fromJson(memberStr, MemberBean::class.java)
                    memberInfo = parsed
                    // A member without an id is returned but not cached
                    if (parsed == null || !StringUtils.isBlankOrNull(parsed.id)) {
                        cache = parsed
                    }
                }
            }
        }
        return memberInfo
    }

    override suspend fun updateRegionCodeCache(regionCode: String?) {
        LoggerProvider.get().v(tag, "region_code -> updateRegionCodeCache :: regionCode = $regionCode")
        // A blank or null region code changes nothing.
        if (StringUtils.isBlankOrNull(regionCode)) {
            return
        }
        // Unlike saveMemberInfo, this reads and writes the store on the caller's dispatcher.
        var prefMemberStr = KeyValueStore.current().getString("current_member_info")
        if (debug) {
            LoggerProvider.get().v(tag, "region_code -> updateRegionCodeCache :: prefMemberStr = $prefMemberStr")
        }
        prefMemberStr?.apply {
            // This is a substring test on the whole JSON text, so the code appearing anywhere in
            // it ends the update with nothing written.
            if (contains(regionCode!!)) {
                return
            }
        }

        // With no stored JSON, an empty MemberBean is used, so the region code can be saved before
        // any member is.
        var preMemberInfo = if (StringUtils.isBlankOrNull(prefMemberStr)) {
            MemberBean()
        } else {
            JsonParser.fromJson(prefMemberStr, MemberBean::class.java)
        }
        if (preMemberInfo != null) {
            preMemberInfo.region_code = regionCode
            prefMemberStr = JsonParser.toJson(preMemberInfo)
            if (debug) {
                LoggerProvider.get().v(tag, "region_code -> updateRegionCodeCache :: newMemberStr = $prefMemberStr")
            }
            // Writing is skipped when the patched member serializes to an empty object.
            if (prefMemberStr != "{}") {
                prefMemberStr?.let {
                    KeyValueStore.current().putString("current_member_info", it)
                }
            }
            // Follows the same rule as getMemberInfo: the patched member goes into memory only
            // when it has an id.
            if (!StringUtils.isBlankOrNull(preMemberInfo.id)) {
                cache = preMemberInfo
            }
        }
    }
}
