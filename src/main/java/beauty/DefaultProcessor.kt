package beauty

import processing.Processor

/**
 * The processor used when the channel's video config names no other one.
 */
open class DefaultProcessor : Processor
