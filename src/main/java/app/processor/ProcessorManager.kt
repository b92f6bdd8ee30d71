/*
 * Keeps a process-wide set of module factories and builds processors from them on demand,
 * remembering the last one built through a weak reference. init stores the context weakly, applies
 * a configuration lambda to the shared Config, then passes its resource lists to ResourceLoader.
 * configure mutates the shared Config and setConfig replaces it. Providers must be registered
 * before createProcessor is called.
 */
package app.processor

import android.content.Context
import engine.ProcessorEngine
import java.lang.ref.WeakReference
import media.processor.ModuleFactory
import processing.Processor
import app.resource.ResourceLoader

object ProcessorManager {

    private val processorLazy = lazy { ProcessorEngine() }
    /**
     * Weak, so getProcessor returns null once the processor has been collected.
     */
    private var processorRef: WeakReference<Processor?> = WeakReference(null)
    private var contextRef : WeakReference<Context>? = null

    /**
     * A HashSet ignores duplicate providers, and its iteration order decides which provider is
     * asked first.
     */
    private val providers = HashSet<ModuleFactory>()
    /**
     * Fields are var so the init or configure lambda can assign them.
     */
    data class Config(
        var debug: Boolean = false,
        var urls: List<String>? = null,
        var folderPaths: List<String>? = null,
        var fileNames: List<String>? = null,
        var resTypes: List<String>? = null,
        var copyAssetsFileNames: List<String>? = null,
        var copyToStorageAbsPaths: List<String>? = null,
        var copiedCacheKeys: List<Pair<String, String>>? = null
    )
    private var config = Config()
    private val TAG = ProcessorManager::class.java.simpleName


    @JvmStatic
    fun registerProcessorProvider(provider: ModuleFactory) {
        ProcessorLog.logger.logInfo(TAG, "registerProcessorProvider :: provider = ${provider}")
        providers.add(provider)
    }

    /**
     * Asks every registered provider for a processor; the first one assignable to [type] wins,
     * otherwise the last provider's result is kept.
     */
    @JvmStatic
    fun <T : Processor> createProcessor(type: Class<T>, id: String? = null, debug: Boolean = false): Processor {
        var processor: Processor? = null
        // Each pass overwrites processor, so a provider returning null clears an earlier unmatched
        // candidate.
        providers.forEach {
            processor = it.createInstance(type, id, debug) as? Processor
            processor?.let { p ->
                ProcessorLog.logger.logDebug(TAG, "createProcessor processor :: isAssignableFrom = ${type.isAssignableFrom(p.javaClass)} processor = ${processor} ")
                if (type.isAssignableFrom(p.javaClass)) {
                    // Stored before the early return so getProcessor can see it.
                    processorRef = WeakReference(p)
                    return p
                }
            }
        }
        processor?.let {
            processorRef = WeakReference(it)
        }
        // Also thrown when no provider is registered, because the loop never runs.
        return processor ?: throw RuntimeException("Provider for $type not found")
    }

    @JvmStatic
    fun copyAssets(urls: List<String>?, folderPaths: List<String>?, fileNames: List<String>?, resTypes: List<String>?) {
        // Nothing loads when urls is null or empty, whatever the other lists hold.
        if (!urls.isNullOrEmpty()) ResourceLoader.load(urls, folderPaths, fileNames, resTypes)
    }

    @JvmStatic
    fun init(
        context: Context,
        init: Config.() -> Unit = {}
    ) {
        contextRef = WeakReference(context)
        // Runs before copyAssets, so lists set in the lambda decide what is loaded.
        configure(init)
        copyAssets(
            urls = config.urls,
            folderPaths = config.folderPaths,
            fileNames = config.fileNames,
            resTypes = config.resTypes
        )
    }

    @JvmStatic
    fun setConfig(config: Config) {
        this.config = config
    }

    fun configure(init: Config.() -> Unit) {
        // apply changes the current Config in place and returns that same object.
        config = config.apply(init)
        setConfig(config)
    }

    @JvmStatic
    fun getProcessor(): Processor? = processorRef.get()
}
