/*
 * Adds no entries, so app_frame_rate reports carry an empty parameter map.
 */
package app.perform

object FrameRateInitializer: (HashMap<String, Any>) -> Unit
{
    override fun invoke(monitor: HashMap<String, Any>)
    {
        monitor.apply {

        }
    }
}
