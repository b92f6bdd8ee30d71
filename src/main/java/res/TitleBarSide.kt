package res

/** A side of the web view's title bar. */
enum class TitleBarSide {
    LEFT
}
