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

    /** Loads a face-track gift's regions; (0, message) when it can play, null when this processor has no face tracking. */
    fun prepare(giftId: Int, faceRegs: String, uuid: String): Pair<Int, String>? = null

    fun stop(giftId: Int) {}

    fun reset() {}
}
