/*
 * Adds no entries, so cpu_app_usage reports carry an empty parameter map.
 */
package app.perform

object CpuUsageInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
