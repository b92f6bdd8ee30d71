package videoprocess

/**
 * The encoded width and height that processed frames are made for.
 */
data class VideoSize(val width: Int, val height: Int)
