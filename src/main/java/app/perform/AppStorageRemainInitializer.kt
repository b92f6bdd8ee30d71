/*
 * Adds no entries, so app_storage_remain reports carry an empty parameter map.
 */
package app.perform

object AppStorageRemainInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
