package processing

import faceprocessor.FaceCheckCallback
import module.Module

/**
 * A video processor that a ModuleFactory builds for ProcessorManager.createProcessor.
 */
interface Processor : Module {
    /** Listens to the faces the processor finds; one that checks no faces never calls it. */
    fun addCallback(callback: FaceCheckCallback) {}

    fun removeCallback(callback: FaceCheckCallback) {}
}
