/*
 * Handles the gift effect list response by resetting and refilling GiftDownloadManager.gifts and
 * stamping the fetch time. A background task then persists the list as JSON and releases the LRU
 * handler. When pre-download is enabled, it waits the configured delay and downloads the complete,
 * in-time entries. A failed request only releases the LRU handler, while an unsuccessful status or
 * an empty list ends the batch through logErrorAndFinish.
 */
package app.gift.download

import android.os.SystemClock
import app.storage.AppContextHolder
import com.obrovan.base.network.legacy.bean.ResponseWrapper as ResponseBaseBean
import com.obrovan.core.effect.file.bean.GiftResBean
import effect.EffectLog
import tasks.TaskRunner
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import storage.KeyValueStore
import json.JsonParser
import network.NetworkUtils

/**
 * 礼物效果列表请求回调
 */
class GiftEffectsCallback : Callback<ResponseBaseBean<List<GiftResBean>>> {
    override fun onFailure(call: Call<ResponseBaseBean<List<GiftResBean>>>, t: Throwable) {
        GiftDownloadManager.logMessage("requestGiftEffectsList :: onFailure, error=${t.message}")
        TaskRunner.runOnBackground { GiftDownloadManager.getLruDeal().release() }
    }

    override fun onResponse(
        call: Call<ResponseBaseBean<List<GiftResBean>>>,
        response: Response<ResponseBaseBean<List<GiftResBean>>>
    ) {
        // Clearing first means a non-successful response leaves the gift list empty rather than
        // stale.
        GiftDownloadManager.gifts.clear()
        if (response.isSuccessful) {
            handleResponse(response)
        } else {
            GiftDownloadManager.logMessage("requestGiftEffectsList :: onResponse :: response is fail")
            GiftDownloadManager.logErrorAndFinish(false, message = "batch download api error")
        }
    }

    /**
     * 处理礼物效果列表响应
     */
    fun handleResponse(response: Response<ResponseBaseBean<List<GiftResBean>>>) {
        val giftDownloadEffects = response.body()?.data
        GiftDownloadManager.logMessage("requestGiftEffectsList :: dealResponse :: gift list size = ${giftDownloadEffects?.size ?: 0}, complete gift list size = ${giftDownloadEffects?.filter { it.isDataComplete() }?.size ?: 0}")

        GiftDownloadManager.gifts.addAll(response.body()?.data ?: emptyList())
        // elapsedRealtime counts from boot, so the stamp is unaffected by wall-clock changes.
        GiftDownloadManager.lastFetchTime = SystemClock.elapsedRealtime()

        // A null body or data skips all background work; an empty list still runs it.
        giftDownloadEffects?.let { giftList ->
            TaskRunner.runOnBackground {
                KeyValueStore.getInstance().putString("gift_res_url", JsonParser.toJson(giftList))
                val instance = GiftDownloadManager.instance
                GiftDownloadManager.logMessage("requestGiftEffectsList :: dealResponse :: giftFilesLruDeal.scanLocalCacheFiles()")
                GiftDownloadManager.getLruDeal().release()
                if (GiftDownloadManager.config.isPreDownloadRes()) {
                    GiftDownloadManager.logMessage("requestGiftEffectsList :: dealResponse :: downloadGiftEffects()")
                    if (GiftDownloadManager.config.getDownloadDelayMillis() > 0L) {
                        EffectLog.logger.d(GiftDownloadManager.TAG,"requestGiftEffectsList :: downloadDelayMillis=${GiftDownloadManager.config.getDownloadDelayMillis()}ms, delay before batch download")
                        // The sleep blocks the background worker, not the caller's thread.
                        Thread.sleep(GiftDownloadManager.config.getDownloadDelayMillis())
                    }
                    // 延迟后重新判断网络状态，离线时避免无意义的预下载
                    if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                        GiftDownloadManager.logMessage("requestGiftEffectsList :: no network after delay, skip pre-download, will retry on network available")
                        // isPaused marks the skipped run so NetworkRecoveryCallback.onAvailable
                        // calls downloadGiftFiles once connectivity returns.
                        GiftDownloadManager.isPaused = true
                        return@runOnBackground
                    }
                    GiftDownloadManager.downloadGiftEffects( filterGiftResList(giftList))
                }
            }
        }

        // This runs on the calling thread right after scheduling the background task, so it does
        // not wait for persistence or download.
        if (giftDownloadEffects.isNullOrEmpty()) {
            GiftDownloadManager.logErrorAndFinish(false, message = "batch download api empty")
        }
    }

    /**
     * 过滤时间范围内的礼物资源列表
     */
    fun filterGiftResList(giftDownloadEffects: List<GiftResBean>): List<GiftResBean> {
        val completeGiftResList = giftDownloadEffects.filter { it.isDataComplete() }
        // Ids are force-unwrapped, so a complete entry with a null id throws; e.g. 10 entries, 8
        // complete and 2 of those with overtime files leave 6.
        val inTimeGiftResList = completeGiftResList.filter { !GiftFileManager.hasOvertimeFile(it.id!!) }
        GiftDownloadManager.logMessage("filterGiftResList :: inTimeGiftResList size = ${inTimeGiftResList.size}, completeGiftResList size = ${completeGiftResList.size}")
        return inTimeGiftResList
    }
}
