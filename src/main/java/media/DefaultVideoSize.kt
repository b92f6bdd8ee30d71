package media

/** The size a published video is given when its own can't be read (portrait 720p). */
object DefaultVideoSize {
    const val width = 720
    const val height = 1280
}
