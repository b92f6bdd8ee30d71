/*
 * Collects device and app performance metrics and sends each one as an event to the analytics
 * uploader. Every call to startGlobalMonitor reports the launch time. The first call also starts
 * an IO coroutine that, once per configured interval, reads storage, memory, CPU, refresh rate and
 * thread count. trackApmMonitor and trackApmEvent both go through reportEvent, which checks the
 * upload switch, builds the fixed content keys and sends the extra map as parameters. The storage
 * and memory totals are read once, then kept in fields shared by all later passes.
 */
package app.perform

import analytics.Analytics
import app.apm.Logger
import com.obrovan.apm.core.tools.dispatcher.collector.CpuCollector
import com.obrovan.apm.core.tools.dispatcher.collector.MemoryCollector
import com.obrovan.apm.core.tools.dispatcher.collector.OtherProvider
import com.obrovan.apm.core.tools.monitor.jobs.activity.AsmActivityHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean

class PerformServiceImpl: PerformService
{
    private val tag = PerformServiceImpl::class.java.simpleName
    // One provider instance is reused on every pass for refresh rate and thread count.
    private val otherProvider = OtherProvider()
    // Once set, it keeps later calls from starting a second loop; each pass also checks it to
    // decide whether to continue.
    private val monitoringFlag = AtomicBoolean(false)

    // Filled on the first pass whose read gives a value and reused afterwards; while it stays
    // null, every pass tries again and reports an empty string.
    private var storageTotal: String? = null
    private var memoryTotal: String? = null

    override fun startGlobalMonitor()
    {
        val asmActivityHelper = AsmActivityHelper

        // Sent before the flag check, so a repeated call reports the launch time again even though
        // no new loop starts.
        trackApmMonitor("global", "app_launch_time", (asmActivityHelper.appOnCreateEnd - asmActivityHelper.appStartAt).toString(), EmptyMapInitializer)

        if (monitoringFlag.get())
        {
            return
        }
        monitoringFlag.set(true)
        // Periodically reports device and app metrics for as long as monitoring is enabled
        GlobalScope.launch(Dispatchers.IO) {
            while (monitoringFlag.get())
            {
                try
                {
                    if (storageTotal == null)
                    {
                        storageTotal = MemoryCollector.getTotalInternalMemorySize()
                    }
                    trackApmMonitor("global", "system_storage_total", storageTotal ?: "", StorageTotalInitializer)

                    if (memoryTotal == null)
                    {
                        memoryTotal = MemoryCollector.getTotalRunningMemorySize()
                    }
                    trackApmMonitor("global", "system_memory_total", memoryTotal ?: "", MemoryTotalInitializer)

                    trackApmMonitor("global", "app_storage_remain", MemoryCollector.getAvailableInternalMemorySize(), AppStorageRemainInitializer)

                    trackApmMonitor("global", "current_app_memorty_total", MemoryCollector.getCurrentAppMemorySize(), AppMemoryTotalInitializer)

                    trackApmMonitor("global", "cpu_app_usage", CpuCollector.reportCpuUsage(), CpuUsageInitializer)

                    trackApmMonitor("global", "app_frame_rate", otherProvider.refreshRate().toString(), FrameRateInitializer)

                    trackApmMonitor("global", "thread_count", otherProvider.allThreadCount.toString(), ThreadCountInitializer)

                    val availableMemorySize = MemoryCollector.getAvailableRunningMemorySize()
                    // The total must parse as a plain number for the percentage below; a value
                    // with units gives null, and the percentage is then skipped.
                    val totalMemoryDouble = memoryTotal?.toDoubleOrNull()
                    val availableMemoryDouble = availableMemorySize.toDoubleOrNull()

                    // This log follows the top-level debug switch, while reportEvent's log follows
                    // the event config's debug switch.
                    if (Analytics.config.debug)
                    {
                        Logger.get().v(tag, "trackGlobalMonitor :: totalMemoryDouble = $totalMemoryDouble, availableMemoryDouble = $availableMemoryDouble")
                    }

                    // The available size is read a second time here, so the reported remain value
                    // can differ from the one used in the percentage.
                    trackApmMonitor("global", "app_memory_remain", MemoryCollector.getAvailableRunningMemorySize(), AppMemoryRemainInitializer)

                    if (totalMemoryDouble != null && availableMemoryDouble != null)
                    {
                        // Example: total 8000 and available 2000 give 25.0, sent as "25.0"; a
                        // parsed total of 0 gives an infinite or NaN value, and that is formatted
                        // as well.
                        val percentage = (availableMemoryDouble / totalMemoryDouble) * 100

                        // Locale.US keeps a dot as the decimal separator whatever the device
                        // locale is.
                        val formattedResult = String.format(Locale.US, "%.1f", percentage)
                        trackApmMonitor("global", "available_memory_percentage", formattedResult, AvailableMemoryPercentInitializer)
                    }
                }
                catch (e: Exception)
                {
                    // An exception from any collector ends the rest of this pass, but the loop
                    // carries on after the usual delay.
                    Logger.get().e(tag, "trackGlobalMonitor :: error = ${e.message}")
                }

                // collectInterval is in seconds, so 30 becomes 30000 ms; with zero or less, delay
                // returns at once and passes run back to back.
                val interval = Analytics.config.collect.performConfig.collectInterval * 1000L
                delay(interval)
            }
        }
    }

    override fun trackApmEvent(eventName: String, metricName: String, metricValue: String, map: Map<String, Any>?)
    {
        // The caller's map goes straight through as parameters, with no properties added.
        reportEvent(eventName, metricName, metricValue, System.currentTimeMillis(), null, map)
    }

    override fun trackApmMonitor(eventName: String, metricName: String, metricValue: String, function: ((HashMap<String, Any>) -> Unit)?)
    {
        val curTime = System.currentTimeMillis()
        var properties: HashMap<String, Any>? = null
        if (function != null)
        {
            // A new map is built for each report, so the function only ever fills an empty map; a
            // null function leaves parameters null, and that later becomes an empty map.
            properties = hashMapOf<String, Any>().apply(function)
        }
        reportEvent(eventName, metricName, metricValue, curTime, null, properties)
    }

    fun reportEvent(eventName: String, metricName: String, metricValue: String, recordTime: Long, properties: Map<String, String>?, parameters: Map<String, Any>?)
    {
        // Checked at send time, so the monitor loop keeps reading metrics even while upload is
        // off.
        if (!Analytics.config.collect.performConfig.enableUpload)
        {
            return
        }

        if (Analytics.config.collect.eventConfig.debug)
        {
            Logger.get().v(tag, "trackApmEvent :: eventName = $eventName, metricName=$metricName,metricValue=$metricValue,properties = $properties, parameters = $parameters")
        }

        val contents = HashMap<String, Any?>().apply {
            put("action_name", eventName)
            put("metric_name", metricName)
            put("metric_value", metricValue)
            put("record_time", recordTime.toString())
            // putAll runs after the fixed keys, so a property with the same name replaces
            // action_name, metric_name, metric_value or record_time.
            if (properties != null && properties.isNotEmpty())
            {
                putAll(properties)
            }
        }

        // If uploader() returns null, the event is dropped with no error; logStore from the
        // perform config picks where it is stored.
        Analytics.uploader()?.uploadAsync(null, Analytics.config.collect.performConfig.logStore, contents, parameters ?: emptyMap(), emptyMap())
    }
}
