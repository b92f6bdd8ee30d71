/*
 * Implements the game repository over GameApi by awaiting each ApiCall and mapping the response to
 * result types. A null or unsuccessful response is always treated as failure. Loading entrances
 * flattens the server's groups into one list in which each group header comes just before its game
 * entries, and some fields are filled from a per-member JSON string. Refreshing resources returns
 * the catalogue and also asks PlayLinkSDK to pre-download the "midway" games.
 */
package live.game.data

import network.ApiClient
import com.ixradex.feature.live.game.bean.LiveGameInfoBean
import com.ixradex.feature.live.game.bean.PointsMallEntranceData
import com.telnolio.playlink.core.PlayLinkSDK
import live.game.item.LiveGameItem
import live.game.result.OpenGameResult
import live.game.result.UpdateGamesResult
import org.json.JSONObject

/**
 * By default the service is built from ApiClient's shared Retrofit instance; any other GameApi can
 * be passed in instead.
 */
class LiveGameRepoImpl(private val apiService: GameApi = ApiClient.retrofit.create(GameApi::class.java)) :
    LiveGameRepo {
    override suspend fun openLiveGame(
        roomId: Long, liveId: Long, mode: Int, gameType: Int
    ): OpenGameResult {
        val call = apiService.startSud(roomId, liveId, mode, gameType)
        val response = call.await()
        // Comparing the safe call with true treats a null response the same as an unsuccessful
        // one.
        if (response?.isSuccess() == true) {
            return OpenGameResult.Success
        }
        // A missing message falls back to an empty string.
        return OpenGameResult.Failure(response?.message ?: "")
    }

    override suspend fun getLiveGames(
        roomId: Long, liveId: Long, mode: Int, targetId: String?, chatId: String?, source: String?
    ): List<LiveGameItem> {
        val call = apiService.getCombinedPlayEntrance(roomId, liveId, mode, targetId, chatId, source)
        val response = call.await()
        if (response?.isSuccess() == true) {
            val liveGames = arrayListOf<LiveGameItem>()
            response.data?.forEach { gamePlayPosition ->
                //组
                val infoItems = gamePlayPosition.list?.map { member ->
                    val data = member.data
                    val info = member.info
                    // Missing data is parsed as an empty object; malformed JSON gives null, and
                    // every opt lookup below then falls back to its default.
                    val jsonObject = try {
                        JSONObject(data ?: "{}")
                    } catch (e: Exception) {
                        null
                    }
                    val gameInfoBean = LiveGameInfoBean(
                        name = info?.name,
                        iconUrl = info?.icon,
                        gameId = info?.game_id,
                        gameRoomId = info?.game_room_id,
                        icon = info?.icon,
                        codeTag = info?.code_tag,
                        gameType = info?.sud_game_type ?: 0,
                        gameOwnerId = info?.game_owner_id,
                        source = info?.type,
                        h5Url = info?.h5_url,
                    )
                    // The source comes from info.type. Only three values add extra fields, all
                    // read from the member's data JSON; any other value leaves the bean as built.
                    when (gameInfoBean.source) {
                        "penguin" -> {
                            gameInfoBean.apply {
                                // With a parsed object, a missing key gives 0 or an empty string
                                // rather than null; null appears only when parsing failed.
                                penguinCount = jsonObject?.optInt("game_num") ?: 0
                                penguinUrl = jsonObject?.optString("url")
                                penguinIconUrl = jsonObject?.optString("game_icon")
                            }
                        }

                        "confession" -> {
                            gameInfoBean.confessionUrl = jsonObject?.optString("h5_url")
                        }

                        "rock_paper_scissors" -> {
                            // A missing key or failed parse gives false.
                            gameInfoBean.rockPaperScissorsShowRedPacket =
                                jsonObject?.optBoolean("is_show_red_pack") ?: false
                        }

                        else -> {
                        }
                    }
                    LiveGameItem.LiveGameItemInfo(gameInfoBean)
                }
                // Groups with a null or empty member list are dropped, header included.
                if (!infoItems.isNullOrEmpty()) {
                    val points_mall_entrance = gamePlayPosition.points_mall_entrance
                    // The points mall entrance is optional; without it the header carries null.
                    val pointsMallEntranceData = points_mall_entrance?.run {
                        PointsMallEntranceData(
                            points = points,
                            startColor = start_color,
                            endColor = end_color,
                            strokeColor = stroke_color
                        )
                    }
                    // The header is added before its members, so groups A with two members and B
                    // with none give [A header, A info, A info].
                    val groupItem = LiveGameItem.LiveGameItemGroup(gamePlayPosition.title ?: "", pointsMallEntranceData)
                    liveGames.add(groupItem)
                    liveGames.addAll(infoItems)
                }
            }
            return liveGames
        }
        // Failure and a null response both return an empty list, the same result as a room with no
        // games.
        return emptyList()
    }

    override suspend fun updateLiveGamesInfo(): UpdateGamesResult {
        val call = apiService.getResources()
        // Only this call is awaited with useGateway set.
        val response = call.await(useGateway = true)
        if (response?.isSuccess() == true) {
            // A successful response with null data is still reported as Failure.
            val data = response.data ?: return UpdateGamesResult.Failure(
                response.message ?: ""
            )
            // Pre-download the "midway" games, keyed by the first six characters of their ids
            val assetIds = data.games?.filter { it.type == "midway" }
                ?.filter { !it.game_id.isNullOrEmpty() && it.game_id!!.length >= 6 }
                ?.map { it.game_id?.slice(0..5) }?.filterNotNull()
            // Ids shorter than six characters are filtered out first, so slice(0..5) cannot go out
            // of range; "gameAB42" becomes "gameAB". Duplicate prefixes are kept.
            assetIds?.let {
                // The SDK is called only when at least one id remains.
                if (assetIds.isNotEmpty()) {
                    // runCatching discards any exception from the SDK, so a failed pre-download
                    // never stops Success from being returned.
                    runCatching {
                        PlayLinkSDK.getInstance().smartDownload(assetIds)
                    }
                }
            }
            return UpdateGamesResult.Success(data)
        } else {
            return UpdateGamesResult.Failure(response?.message ?: "")
        }
    }
}
