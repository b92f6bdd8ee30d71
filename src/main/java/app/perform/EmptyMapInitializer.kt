/*
 * Adds no entries; used for the launch-time report, which needs no parameters.
 */
package app.perform

object EmptyMapInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
