/*
 * Holds the settings the SDK starts with and builds them through a chained Builder. build() checks
 * that appId, appKey and a user-id provider were set. In a test environment a missing value
 * throws; otherwise it is only logged and the config is still built. A missing provider is
 * replaced by one returning an empty string.
 */
package com.telnolio.playlink.core

import android.util.Log
import androidx.annotation.Keep

/**
 * SDK 配置
 */
@Keep
class PlayLinkSDKConfig private constructor(
    val appId: String,
    val apiKey: String,
    val isTestEnv: Boolean = false,
    val userIdProvider: suspend (() -> String),
    val gameSource: GameSource
) {
    @Keep
    class Builder {
        private var appId: String = ""
        private var appKey: String = ""
        private var isTestEnv: Boolean = false
        private var userIdProvider: (suspend () -> String)? = null

        private var gameSource: GameSource = GameSource.Default(false)

        /**
         * Each check is a lambda, so it reads the field's value when build() runs, not when the
         * builder is created.
         */
        private val conditions: List<Pair<() -> Boolean, String>> = listOf(
            { appId.isBlank() } to "appId is empty",
            { appKey.isBlank() } to "appKey is empty",
            { userIdProvider == null } to "userId is empty",
        )

        /**
         * 设置 appId 和 appKey
         */
        fun appInfo(appId: String, appKey: String): Builder {
            this.appId = appId
            this.appKey = appKey
            return this
        }

        fun userId(provider: suspend () -> String): Builder {
            userIdProvider = provider
            return this
        }

        /**
         * 设置是否测试环境
         */
        fun environment(isTestEnv: Boolean): Builder {
            this.isTestEnv = isTestEnv
            return this
        }

        /**
         * 设置游戏来源
         */
        fun gameSource(gameSource: GameSource): Builder {
            this.gameSource = gameSource
            return this
        }

        /**
         * 创建配置
         */
        fun build(): PlayLinkSDKConfig {
            // Checks run in list order; in a test environment the first failing one throws and
            // later ones are skipped, elsewhere every failing one is logged.
            conditions.forEach { (checkFn, msg) ->
                if (checkFn()) {
                    val logMsg = "PlayLinkSDK init fail : $msg"
                    // environment(true) must be called before build() for failures to throw; apart
                    // from that, setter order does not matter.
                    if (isTestEnv) {
                        throw Exception(logMsg)
                    } else {
                        Log.e("PlayLinkSDK", logMsg)
                    }
                }
            }

            // The builder's appKey is stored as apiKey.
            return PlayLinkSDKConfig(
                appId = appId,
                apiKey = appKey,
                isTestEnv = isTestEnv,
                userIdProvider = userIdProvider ?: suspend { "" },
                gameSource = gameSource
            )
        }
    }
}
