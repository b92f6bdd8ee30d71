/*
 * Produces wealth-level progress in two ways. controlMsgs maps pushed IM effect messages of type
 * WEALTH_LEVEL_UPDATE into WealthLevelProgressMsg. getWealthLevelProgress fetches the same figures
 * from the level API for the current live room. Both turn a current score and a level threshold
 * into a percentage through calculateProgress. Other message types, or bodies that fail to parse,
 * become OtherControlMsg.
 */
package live.level.repo

import app.live.level.LevelLogs
import app.live.level.bean.WealthLevelProgress
import com.obrovan.core.liveroom.repo.bean.AbsControlMsg
import com.obrovan.core.liveroom.repo.bean.OtherControlMsg
import com.obrovan.core.liveroom.repo.bean.WealthLevelProgressMsg
import com.obrovan.core.liveroom.ui.chat.bean.MsgTranslate
import json.JsonParser
import com.obrovan.data.live.bean.LiveRoom
import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import live.datasource.LiveDataSource
import live.level.api.LevelApi

internal class LevelProgressRepoImpl(
    private val mLiveDataSource: LiveDataSource,
    private val mImDataSource: ImDataSource,
    private val mApi: LevelApi,
) : LevelProgressRepo {

    private val TAG = LevelProgressRepoImpl::class.java.simpleName

    /**
     * Read once at construction; later changes to liveRoom are not seen by this instance.
     */
    private val room: LiveRoom? = mLiveDataSource.liveRoom.value


    override fun controlMsgs(): Flow<AbsControlMsg> {
        return mImDataSource.observeEffects()
            .mapNotNull {
                val jsonObj = JsonParser.parseJsonObject(it.content)
                when (jsonObj?.optString("msgType")) {
                    "WEALTH_LEVEL_UPDATE" -> {
                        var content = jsonObj.optString("content")
                        // Replaces content only when trans_extra parses and translate() returns
                        // non-null.
                        jsonObj.optJSONObject("trans_extra")?.let { transExtra ->
                            JsonParser.parseBean(transExtra.optString("content"), MsgTranslate::class.java)
                                ?.translate()
                                ?.also { content = it }
                        }
                        val desc = jsonObj.optString("desc")
                        val currScore = jsonObj.optInt("current_score")
                        val levelScore = jsonObj.optInt("level_score")
                        // Treated as a level-up only when the value is exactly 1.
                        val isLevelUp = jsonObj.optInt("is_level_up")
                        val displayTime = jsonObj.optInt("display_time")

                        val progress = calculateProgress(currScore, levelScore)
                        LevelLogs.logger.logInfo(TAG, "observeControlMsg :::: WEALTH_LEVEL_UPDATE :: progress = $progress, displayTime = $displayTime")

                        // A missing or non-positive display_time falls back to 3.
                        val targetDisplayTime = if (displayTime <= 0) 3 else displayTime

                        WealthLevelProgressMsg(
                            progress = progress,
                            isLevelUpdate = isLevelUp == 1,
                            desc = desc,
                            content = content,
                            contentDuration = targetDisplayTime,
                        )
                    }
                    else -> {
                        OtherControlMsg()
                    }
                }
            }
    }

    override suspend fun getWealthLevelProgress(source: Int, isInLive: Boolean): WealthLevelProgress? {
        // Inside a live session a room is required; outside one, the missing room fields are sent
        // as 0.
        if (isInLive && room == null) {
            return null
        }

        val result = mApi.fetchWealthLevelProgress(
            room?.roomId ?: 0,
            room?.liveId ?: 0,
            room?.mode ?: 0,
            source,
        ).execute(true, false)

        // Null when the call yields no result or no data.
        return result?.data?.let { data ->
            val progress = calculateProgress(data.current_score, data.level_score)
            LevelLogs.logger.logInfo(TAG, "getWealthLevelProgress :: progress = $progress")

            WealthLevelProgress(
                level = data.level,
                levelIcon = data.getLevelIcon(),
                progress = progress,
                desc = data.desc,
                btnText = data.button_text,
                btnIcon = data.button_img,
                bubbleIcon = if (data.bubble_show > 0) data.bubble_img else null,
                bubbleText = if (data.bubble_show > 0) data.bubble_text else null,
                bubbleShow = data.bubble_show,
                h5Url = data.h5_url,
            )
        }
    }

    /**
     * Percentage of levelScore reached, rounded with Math.rint (halves go to the even integer).
     * Example: 37 of 120 gives 30.83, so 31; 1 of 8 gives 12.5, so 12. A levelScore of 0 or less
     * gives 0, and a score at or above the threshold gives 100.
     */
    private fun calculateProgress(currScore: Int, levelScore: Int): Int {
        val progress = when {
            levelScore <= 0 -> {
                0
            }
            levelScore <= currScore -> {
                100
            }
            else -> {
                val progress = Math.rint(currScore * 1.0 / levelScore * 100).toInt()
                if (progress > 100) 100 else progress
            }
        }

        return progress
    }
}
