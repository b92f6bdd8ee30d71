// Stand-in for the face/beauty SDK's provider factory (the SDK is a native library that can't run on
// a desktop JVM): the provider it makes hands out the stand-in processor, which leaves frames as they
// are and tells the face-check callback of nothing.
package providerfactory

import android.content.Context
import app.ai.AiProcessorType
import beauty.BeautyModelEntry
import faceprocessor.FaceCheckCallback
import faceunity.FaceunityProcessor
import media.processor.ModuleFactory
import module.Module

object FaceunityProviderFactory {

    /** The SDK's settings: the bundles it loads and the beauty model of each scene. */
    class Settings {
        private var aiBundleFiles: Map<AiProcessorType, String> = emptyMap()
        private var beautyBundleFile: String? = null
        private var sceneModels: List<BeautyModelEntry> = emptyList()
        private var optimizeByDeviceLevel = false

        fun setAiBundles(bundles: Map<AiProcessorType, String>) { aiBundleFiles = bundles }
        fun setBeautyBundle(bundle: String?) { beautyBundleFile = bundle }
        fun setBeautyModels(models: List<BeautyModelEntry>) { sceneModels = models }
        fun setDeviceLevelOptimizeEnabled(enabled: Boolean) { optimizeByDeviceLevel = enabled }
    }

    fun create(context: Context, callback: FaceCheckCallback, settings: Settings.() -> Unit): ModuleFactory {
        Settings().settings()
        return object : ModuleFactory {
            override fun <T : Module> createInstance(moduleClass: Class<T>, moduleName: String?, createIfAbsent: Boolean): Module? =
                if (createIfAbsent) FaceunityProcessor().also { it.addCallback(callback) } else null
        }
    }
}
