/*
 * Adds no entries, so current-app memory total reports carry empty parameters.
 */
package app.perform

object AppMemoryTotalInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
