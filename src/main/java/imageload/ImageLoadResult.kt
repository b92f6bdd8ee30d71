/*
 * Holds one image load's url, cost, success flag and optional error.
 */
package imageload

data class ImageLoadResult(
    val url: String,
    val cost: Int,
    val success: Boolean,
    val throwable: Throwable?
)
