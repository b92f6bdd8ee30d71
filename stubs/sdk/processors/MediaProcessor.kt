// Stand-in for the camera SDK's frame processor type (no registry serves it): the processor a
// camera asks ProcessorManager for.
package processors

import processing.Processor

interface MediaProcessor : Processor
