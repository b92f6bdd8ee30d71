/*
 * Adds no entries, so system_storage_total reports carry an empty parameter map.
 */
package app.perform

object StorageTotalInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
