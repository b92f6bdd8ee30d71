package entity

/**
 * Common base of the app's server beans (moments, gifts, effects, settings...): they only extend it.
 */
open class MediaEntityBase : java.io.Serializable
