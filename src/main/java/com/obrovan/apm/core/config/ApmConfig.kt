package com.obrovan.apm.core.config

/**
 * Settings of the APM and event collection: who the user is, which device, and per collector
 * whether it runs and where its logs go.
 */
class ApmConfig {
    var debug = false
    var deviceId: String = ""
    var userId: String = ""
    var userRole: List<String> = ArrayList()
    val collect = Collect()

    class Collect {
        val eventConfig = EventConfig()
        val performConfig = PerformConfig()
        val volcengineConfig = VolcengineConfig()
        val startupConfig = StartupConfig()
    }

    class StartupConfig {
        /** The activity whose creation starts a warm-start measurement. */
        var launchActivity = ""
    }

    class EventConfig {
        var debug = false
        var logStore = "event"
        var blackList: List<String>? = null
    }

    class PerformConfig {
        var enableUpload = true
        var logStore = "apm"

        /** Seconds between two passes of the global monitor. */
        var collectInterval = 60
    }

    class VolcengineConfig {
        var enable = false
        var appId = ""
        var token = ""
        var appVersion = ""
        var channel = ""
        var debug = false
        var userId = ""
        var enableOptimize = false
    }
}
