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

    /** The SDK's settings (bundles, scene models); the stand-in renders nothing, so it keeps none. */
    class Settings {
        fun setAiBundles(bundles: Map<AiProcessorType, String>) {}
        fun setBeautyBundle(bundle: String?) {}
        fun setBeautyModels(models: List<BeautyModelEntry>) {}
        fun setDeviceLevelOptimizeEnabled(enabled: Boolean) {}
    }

    fun create(context: Context, callback: FaceCheckCallback, settings: Settings.() -> Unit): ModuleFactory {
        Settings().settings()
        return object : ModuleFactory {
            override fun <T : Module> createInstance(moduleClass: Class<T>, moduleName: String?, createIfAbsent: Boolean): Module? =
                if (createIfAbsent) FaceunityProcessor().also { it.addCallback(callback) } else null
        }
    }
}
