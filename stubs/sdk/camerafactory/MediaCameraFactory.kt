// Stand-in for the camera SDK's factory (no registry serves it): makes the stand-in camera. Like
// the SDK, it hands ProcessorManager a provider of its frame processor (MediaProcessor) when first
// used; that processor leaves frames as they are, and none come.
package camerafactory

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.processor.ProcessorManager
import camera.MediaCamera
import camera.MediaConfig
import media.processor.ModuleFactory
import module.Module
import processing.Processor
import processors.MediaProcessor

object MediaCameraFactory {
    init {
        ProcessorManager.registerProcessorProvider(object : ModuleFactory {
            override fun <T : Module> createInstance(moduleClass: Class<T>, moduleName: String?, createIfAbsent: Boolean): Module? =
                if (moduleClass == MediaProcessor::class.java) object : MediaProcessor {} else null
        })
    }

    @Suppress("UNUSED_PARAMETER")
    fun create(context: Context, owner: LifecycleOwner, processor: Processor, config: MediaConfig) = MediaCamera(config)
}
