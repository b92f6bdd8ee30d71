/*
 * Reports list exposure by collecting the recomId of each exposed item, logging them, and sending
 * one user_exposure event that carries them as a JSON array.
 */
package com.cynovo.ixradex.feature.member.follow

import wrapper.ItemWrapper
import logging.LogHelper
import org.json.JSONArray
import service.AlsService
import app.events.TopicEvent
import analysis.recommend.RecommendService

object ExposeReporter : (List<ItemWrapper<*>>) -> Unit {
    override fun invoke(listData: List<ItemWrapper<*>>) {
        val recomIds = listData.map { it.recomId }
        LogHelper.logger()
            .logDebug(FollowListFragment.TAG, "onExposeListener :: recomIds = $recomIds")
        // When getService returns null, no event is sent and only the debug log remains.
        AlsService.getService(RecommendService::class.java)?.track(
            TopicEvent("user_exposure").apply {
                putArray("recom_id", JSONArray(recomIds))
            }
        )
    }
}
