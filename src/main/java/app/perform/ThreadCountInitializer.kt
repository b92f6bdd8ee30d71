/*
 * Adds no entries, so thread_count reports carry an empty parameter map.
 */
package app.perform

object ThreadCountInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
