/*
 * Lists the two image pixel formats handled here, NV21 and ARGB32.
 */
package media.format

enum class ImageFormat {
    NV21,
    ARGB32
}
