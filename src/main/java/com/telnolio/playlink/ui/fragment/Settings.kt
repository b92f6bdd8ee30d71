/*
 * Resolves game package metadata for a set of game IDs and turns each JSON entry into a
 * GamePackage. getGamePackages picks the source from the SDK config: inline JSON from a provider,
 * a custom URL, or a default CDN chosen by region and test flag. The URL cases go through
 * getGameListJsonObject, which walks DomainManager's fallback domains until a GET succeeds.
 * getGameSettings narrows a batch request to one ID, and failures reach callers as a failed Result
 * rather than a thrown exception.
 */
package com.telnolio.playlink.ui.fragment

import com.telnolio.playlink.core.GameSource
import com.telnolio.playlink.core.PlayLinkSDK
import com.telnolio.playlink.models.GamePackage
import com.telnolio.playlink.models.GameSize
import http.DomainManager
import http.GetClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

/**
 * @description 游戏设置相关
 */

/**
 * 解析游戏包
 */
fun parseGamePackage(gameObject: JSONObject): GamePackage {
    // 解析游戏尺寸
    val gameSizeJson = gameObject.optJSONObject("gameSize")
    
    // 解析 patchPath
    val versionName = gameObject.optString("versionName", "")
    // versionCode arrives as a string; a missing or non-numeric value becomes 0, and that value
    // also forms part of the patch list key.
    val versionCode = gameObject.optString("versionCode", "0").toIntOrNull() ?: 0
    val gameId = gameObject.optString("gameId", "")
    // Patch entries are keyed by versionName_versionCode, e.g. "1.2_5", and sorted by the number
    // after the last underscore, highest first: "p_3", "p_10", "p_x" becomes "p_10", "p_3", "p_x",
    // since non-numeric suffixes count as 0. A missing object or key gives null, not an empty
    // list.
    val patchPathList = gameObject.optJSONObject("patchList")?.let { jsonObject ->
        jsonObject.optJSONArray("${versionName}_${versionCode}")?.let { jsonArray ->
            List(jsonArray.length()) { index -> jsonArray.optString(index) }
                .sortedByDescending { it.substringAfterLast("_").toIntOrNull() ?: 0 }
        }
    }
    // Used only when the JSON has no gameType.
    val defaultGameType = 2
    return GamePackage(
        gameId = gameId,
        name = gameObject.optString("name", ""),
        versionName = versionName,
        versionCode = versionCode,
        downloadUrl = gameObject.optString("downloadUrl", ""),
        patchPath = gameObject.optString("patchPath", ""),
        patchList = patchPathList,
        gameLogo = gameObject.optString("gameLogo", null),
        gameSize = gameSizeJson?.let { json ->
            GameSize(
                width = json.optInt("width"),
                height = json.optInt("height"),
                heightDp = json.optInt("heightDp"),
                heightPx = json.optInt("heightPx")
            )
        },
        gameType = gameObject.optInt("gameType", defaultGameType),
        forceUpdate = gameObject.optBoolean("forceUpdate", true) // 默认true
    )
}

/**
 * 获取单个游戏包信息
 */
suspend fun getGameSettings(gameId: String): Result<GamePackage> = withContext(Dispatchers.IO) {
    // Unknown IDs are skipped by getGamePackages, so an empty list means this ID is absent from
    // the game list and is turned into a NoSuchElementException failure.
    val result = getGamePackages(listOf(gameId))
    result.fold(
        onSuccess = { packages ->
            if (packages.isNotEmpty()) {
                Result.success(packages.first())
            } else {
                Result.failure(NoSuchElementException("Game ID $gameId not found"))
            }
        },
        onFailure = { exception ->
            Result.failure(exception)
        }
    )
}
/**
 * 获取游戏列表JSON对象（带域名切换逻辑）
 */
internal suspend fun getGameListJsonObject(gameListUrl: String?, isOverseas: Boolean) : JSONObject? {
    // The test flag only picks between default CDN URLs; a custom gameListUrl is used as given.
    val isTestEnv = PlayLinkSDK.getInstance().getConfig().isTestEnv()
    // Appended as ver so each request carries a distinct query string.
    val timestamp = System.currentTimeMillis()
    val baseUrl = when {
        // 使用自定义gameListUrl
        !gameListUrl.isNullOrEmpty() -> {
            "$gameListUrl?ver=$timestamp"
        }
        // 使用默认地址
        isOverseas -> {
            if (isTestEnv) {
                "https://cdn.overseas.example/Test/web/games/gameList.json?ver=$timestamp"
            } else {
                "https://cdn.overseas.example/web/games/gameList.json?ver=$timestamp"
            }
        }
        else -> {
            if (isTestEnv) {
                "https://cdn.domestic.example/Test/web/games/gameList.json?ver=$timestamp"
            } else {
                "https://cdn.domestic.example/web/games/gameList.json?ver=$timestamp"
            }
        }
    }

    // Each attempt fetches domainState.currentUrl, starting from baseUrl.
    var domainState = DomainManager.DomainState(baseUrl)
    var responseString = ""

    // A failed GET asks DomainManager for the next domain; the loop stops at the first success,
    // and when no domain remains the latest exception is rethrown.
    while (true) {
        try {
            responseString = GetClient.get(domainState.currentUrl)
            break
        } catch (e: Exception) {
            val nextState = DomainManager.nextAvailableDomain(domainState)
            if (nextState != null) {
                domainState = nextState
            } else {
                // 所有域名都失败
                throw e
            }
        }
    }
    // A body that is not valid JSON throws here; valid JSON without a gameList object gives null.
    val jsonObj = JSONObject(responseString)
    return jsonObj.optJSONObject("gameList")
}
/**
 * 批量获取游戏包信息
 */
suspend fun getGamePackages(gameIds: List<String>) : Result<List<GamePackage>> = withContext(Dispatchers.IO) {

    try {
        // 从SDK配置获取JSON数据或URL
        val config = PlayLinkSDK.getInstance().getConfig()

        // Only the Url and Default branches set these, and they matter only when no inline JSON
        // was obtained.
        var gameListUrl: String? = null
        var isOverseas = false

        // 使用 when 表达式处理 gameSource
        val gameListJson = when (val source = config.getGameSource()) {
            is GameSource.Default -> {
                isOverseas = source.isOverseas
                null
            }
            is GameSource.Json -> source.jsonProvider()?.optJSONObject("gameList")
            is GameSource.Url -> {
                gameListUrl = source.url
                null
            }
            else -> null
        }

        // Inline JSON wins; if the Json provider yields null or lacks gameList, the network path
        // runs with no custom URL and isOverseas false, so the domestic default is fetched.
        val gameList = gameListJson ?: getGameListJsonObject(gameListUrl, isOverseas)

        if (gameList != null) {
            val packages = mutableListOf<GamePackage>()
            // Results follow the order of gameIds, and IDs missing from gameList are dropped, so
            // the list can be shorter than the input.
            for (gameId in gameIds) {
                gameList.optJSONObject(gameId)?.let { obj ->
                    packages.add(parseGamePackage(obj))
                }
            }
            Result.success(packages)
        } else {
            // Reached when neither the inline source nor the downloaded document has a gameList
            // object.
            Result.failure(JSONException("Missing gameList object"))
        }
    } catch (e: Exception) {
        // Catches network, domain and JSON exceptions, including the rethrow from
        // getGameListJsonObject, so the caller receives a failed Result.
        Result.failure(e)
    }
}
