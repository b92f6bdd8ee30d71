/*
 * Adds no entries, so system_memory_total reports carry an empty parameter map.
 */
package app.perform

object MemoryTotalInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
