package app.image

/** How an image is fitted into its view; AUTO follows the ImageView's own scale type. */
enum class ImageScaleType {
    AUTO,
    CENTER_CROP,
    FIT_CENTER,
    CENTER_INSIDE
}
