package com.obrovan.core.rtc

import rtcconfig.RtcConfig2

/**
 * Settings that the RTC service reads while it creates and sets up the engine.
 */
class RtcConfig {
    private var envKeyA: String = ""
    private val engineConfig = EngineConfig()
    private val rtcConfig = RtcConfig2()

    fun setEnvKeyA(key: String) {
        envKeyA = key
    }

    /** Whether the engine talks to the test environment. */
    var isTestEnv = false
        private set
    private var apiKey = ""
    private var md5Key = ""

    fun setTestEnv(testEnv: Boolean) {
        isTestEnv = testEnv
    }

    /** The keys the RTC service signs its requests with. */
    fun setApiKey(key: String) {
        apiKey = key
    }

    fun setMd5Key(key: String) {
        md5Key = key
    }

    /** The engine's app id is the environment key handed in at initialize. */
    fun getAppId(): String = envKeyA

    fun getEngineConfig(): EngineConfig = engineConfig

    fun getRtcConfig(): RtcConfig2 = rtcConfig

    fun getFeatureConfig(): RtcConfig2 = rtcConfig

    class EngineConfig {
        private val audioProfileConfig = AudioProfileConfig()

        fun getAudioProfileConfig(): AudioProfileConfig = audioProfileConfig
    }

    /** Device models (lower case) that get the custom audio scenario. */
    class AudioProfileConfig {
        private var customScenario: Int = 0
        private val modelWhiteList: MutableList<String> = mutableListOf()

        fun getCustomScenario(): Int = customScenario

        fun getModelWhiteList(): List<String> = modelWhiteList
    }
}
