package processing

import module.Module

/**
 * A video processor that a ModuleFactory builds for ProcessorManager.createProcessor.
 */
interface Processor : Module
