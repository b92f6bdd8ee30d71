package engine

/**
 * The engine behind ProcessorManager's processors, created on first use.
 */
class ProcessorEngine
