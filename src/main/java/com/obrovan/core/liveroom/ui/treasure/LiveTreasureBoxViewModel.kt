/*
 * Holds the live room's treasure-chest list as a StateFlow, fed by IM toast messages and by JSON
 * payloads passed to handleEvent. Both inputs go through applyChests, which drops responses that
 * are not newer than the last published timestamp, filters out claimed chests and publishes
 * through publish. claimedChestIds is shared between sources: removals and API/web syncs fill it,
 * and later IM data is filtered against it. While the list is non-empty, a one-second ticker
 * prunes expired chests until the state becomes empty.
 */
package com.obrovan.core.liveroom.ui.treasure

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import logging.logger
import com.obrovan.core.liveroom.ui.treasure.Companion.EmptyState
import com.obrovan.core.liveroom.ui.treasure.Companion.LiveTreasureBoxList
import com.obrovan.core.liveroom.ui.treasure.repo.LiveTreasureBoxResponse
import app.live.event.ToastEvent
import app.payload.JsonPayload
import json.JsonParser
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import org.json.JSONObject

class LiveTreasureBoxViewModel(
    private val imDataSource: ImDataSource
) : ViewModel() {

    private val tag = "LiveTreasureBoxViewModel"
    private val stateFlow = MutableStateFlow<Companion>(EmptyState())
    val state: StateFlow<Companion> get() = stateFlow
    /**
     * Chest ids known to be claimed; applyChests marks IM chests with these ids as claimed and
     * drops them.
     */
    private val claimedChestIds = mutableListOf<String>()
    /**
     * Timestamp of the last published state; applyChests ignores a response whose ts is not
     * greater, e.g. with lastTs 100 a ts of 100 is dropped and 101 is applied.
     */
    private var lastTs: Long = -1L
    private var tickerJob: Job? = null

    init {
        viewModelScope.launch {
            // Collects on the Default dispatcher; only ToastEvent text that parses as a
            // LiveTreasureBoxResponse reaches applyChests.
            launch(Dispatchers.Default) {
                imDataSource.observeMessages().collect {
                    if(it is ToastEvent) {
                       JsonParser.fromJson(it.text, LiveTreasureBoxResponse::class.java)?.run {
                           applyChests(this, "data_source_im")
                       }
                    }
                }
            }
        }
    }

    fun reset() {
        claimedChestIds.clear()
        // Keeps the current state's time, and lastTs is not touched, so an older response is still
        // rejected after a reset.
        stateFlow.value = EmptyState(time = stateFlow.value.time)
        stopTicker()
    }

    /**
     * Seconds, the unit compared against each chest's expireAt in removeExpired.
     */
    fun nowSeconds(): Long = System.currentTimeMillis() / 1000

    /**
     * Runs on Default; "sync" feeds the payload through the web path of applyChests, "remove"
     * removes one chest by chest_uuid, and any parse exception is caught and logged by onFailure.
     */
    fun handleEvent(event: JsonPayload) {
        viewModelScope.launch(Dispatchers.Default) {
            val json = event.json
            runCatching {
                val jsonObject = JSONObject(json)
                val action = jsonObject.optString("action")
                if (action == "sync") {
                    jsonObject.remove(action)
                    val box = JsonParser.fromJson(jsonObject.toString(), LiveTreasureBoxResponse::class.java)
                    box?.apply {
                        applyChests(this, "data_source_h5_success")
                    }
                    logger.logError(tag, "sync ts :: ${box?.ts} ,size :: ${box?.chests?.size ?: -1}")
                } else if (action == "remove") {
                    removeChest(jsonObject.optString("chest_uuid"))
                } else {
                    logger.logError(tag, "un_support action :: ${action}")
                }
            }.onFailure {
                logger.logError(tag, "web_updateTrChest error :: ${it.message} ,json :: $json")
            }.onSuccess {
                logger.logError(tag, "web_updateTrChest success json :: $json")
            }
        }
    }

    fun removeChest(chestId: String) {
        // Recorded even when the state is not a list, so the chest is still filtered out of later
        // IM data.
        claimedChestIds.add(chestId)
        state.value.let { current ->
            if (current !is LiveTreasureBoxList) return
            val next = current.list.filter { it.chestUUID != chestId }
            stateFlow.value = if (next.isEmpty()) EmptyState(current.time) else current.copy(list = next)
        }
        // Stops the ticker if the removal emptied the list.
        ensureTicker()
    }

    private fun removeExpired() {
        val current = stateFlow.value as? LiveTreasureBoxList ?: return
        val now = nowSeconds()
        // Strict comparison: with now at 500, a chest expiring at 500 is dropped and one expiring
        // at 501 is kept.
        val active = current.list.filter { it.expireAt > now }
        when {
            active.isEmpty() -> stateFlow.value = EmptyState(current.time)
            // The state is reassigned only when at least one chest expired.
            active.size != current.list.size -> stateFlow.value = current.copy(list = active)
        }
    }

    private fun ensureTicker() {
        val current = stateFlow.value
        if ((current as? LiveTreasureBoxList)?.list?.isNotEmpty() == true) {
            // Starts only when no ticker is running, so repeated publishes do not reset the
            // one-second cadence.
            if (tickerJob?.isActive != true) {
                startTicker()
            }
        } else {
            stopTicker()
        }
    }

    private fun startTicker() {
        tickerJob?.cancel()
        tickerJob = viewModelScope.launch {
            while (isActive) {
                delay(1000)
                removeExpired()
                // Ends the loop once the list is empty; tickerJob then stays set but inactive, and
                // ensureTicker's isActive check starts a new one.
                if (stateFlow.value is EmptyState) break
            }
        }
    }

    private fun stopTicker() {
        tickerJob?.cancel()
        tickerJob = null
    }

    override fun onCleared() {
        stopTicker()
        reset()
        super.onCleared()
    }

    private fun publish(newState: Companion) {
        // lastTs is updated before emitting, so the staleness check in applyChests sees this
        // timestamp.
        lastTs = newState.time
        stateFlow.value = newState
        ensureTicker()
    }

    fun applyChests(box: LiveTreasureBoxResponse, dataSource: String) {
        if (box.ts <= lastTs) return
        val chestList = when (dataSource) {
            //im数据使用webview的已领取宝箱列表过滤
            "data_source_im" -> {
                box.chests?.onEach { if (it.chestUUID in claimedChestIds) it.claimed = true }?.filter { !it.claimed }
            }
            //api数据以接口新数据为准，不再使用im和webview累计宝箱列表
            "data_source_api", "data_source_h5_success" -> {
                // API and web data replace the claimed set with the box's own claimed flags, e.g.
                // chests A (claimed) and B give ids [A] and list [B].
                claimedChestIds.clear()
                box.chests?.onEach { if (it.claimed == true) claimedChestIds.add(it.chestUUID ?: "") }?.filterNot { it.claimed == true }
            }
            else -> box.chests
        }
        // A null or empty list still publishes EmptyState with box.ts, so lastTs advances.
        if(chestList.isNullOrEmpty()) {
            publish(EmptyState(box.ts))
        } else {
            publish(LiveTreasureBoxList(chestList, box.ts))
        }
    }
}
