/*
 * Keeps the current AB group assignments in memory and answers membership checks from that cache.
 * requestAbList merges overlapping callers. Each callback is queued, and only the first caller
 * starts a background fetch. When that fetch finishes, the cache is replaced, every queued
 * callback runs and the in-progress flag resets. isInGroup reads only the cache, so it returns
 * false until a fetch has completed.
 */
package app.core

import app.abtest.group.AbGroup
import app.abtest.repository.AbGroupRepository
import app.abtest.repository.AbGroupRepositoryImpl
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object AbTestUtils {

    @Volatile
    var isRefreshing = false
    @Volatile
    private var requestInProgress = false


    private val TAG: String = AbTestUtils::class.java.simpleName

    private val repository: AbGroupRepository = AbGroupRepositoryImpl()

    private val groupCache = ConcurrentHashMap<String, AbGroup>()

    // 缓存请求回调
    private val pendingCallbacks = CopyOnWriteArrayList<(() -> Unit)?>()

    @JvmStatic
    fun initAbTest() {
        getLogger().logDebug(TAG, "initAbTest :: ")
        requestAbList()
    }

    @JvmStatic
    fun isInGroup(sId: AbTestKey, group: String): Boolean {
        val abGroup = groupCache[sId.getKey()]
        // A missing entry or a null group name gives false, and names compare ignoring case, so
        // "A" matches "a".
        return abGroup?.groupName?.let { it.equals(group, ignoreCase = true) } ?: false
    }

    /**
     * 加载AB测试数据
     */
    fun requestAbList(callback: (() -> Unit)? = null) {
        // 缓存回调
        pendingCallbacks.add(callback)
        // A later caller only queues its callback, which then runs when the fetch already under
        // way completes.
        if (requestInProgress) {
            return
        }
        requestInProgress = true
        getLogger().logDebug(TAG, "requestAbList :: start")
        GlobalScope.launch(Dispatchers.IO) {
            val abGroups = repository.fetchAbGroups()
            getLogger().logDebug(TAG, "requestAbList :: end abGroups = $abGroups")
            // Clearing before refilling drops groups that are absent from the new response instead
            // of keeping stale ones.
            groupCache.clear()
            abGroups.forEach {
                groupCache[it.sId] = it
            }

            // 统一执行回调
            pendingCallbacks.forEach { it?.invoke() }
            pendingCallbacks.clear()
            requestInProgress = false
            isRefreshing = false
        }
    }
}
