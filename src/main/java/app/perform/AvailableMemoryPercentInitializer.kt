/*
 * Adds no entries, so available memory percentage reports carry empty parameters.
 */
package app.perform

object AvailableMemoryPercentInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
