/*
 * Adds no entries, so app_memory_remain reports carry an empty parameter map.
 */
package app.perform

object AppMemoryRemainInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
