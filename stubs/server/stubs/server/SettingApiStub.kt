// Stub server endpoints of the app's SettingApi (setting/SettingApi.kt): one setting by name from
// the "settings" table, one module's settings from the "setting_modules" table, and all settings
// (a SettingBean as a map) from the "configurations" table, kept per region code, with the entry
// under "" serving every region that has none of its own.
package stubs.server

object SettingApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "setting/v1/getcfg_by_name") { request ->
            val value = server.table("settings")[request["name"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no setting ${request["name"]}")
            mapOf("code" to 0, "data" to value)
        }
        server.route("GET", "setting/v1/getcfg_by_module") { request ->
            val value = server.table("setting_modules")[request["module"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no module ${request["module"]}")
            mapOf("code" to 0, "data" to value)
        }
        server.route("GET", "setting/v1/configurations_new") { request ->
            val configurations = server.table("configurations")
            val settings = configurations[request["region_code"].orEmpty()] ?: configurations[""]
                ?: return@route mapOf("code" to 404, "error" to "no settings")
            mapOf("code" to 0, "data" to settings)
        }
    }
}
