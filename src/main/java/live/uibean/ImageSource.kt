package live.uibean

/**
 * 图片源类型
 */
sealed class ImageSource {
    // 资源ID
    class ResSource(val resId: Int) : ImageSource()

    // 网络URL
    class UrlSource(val url: String) : ImageSource()

    // 空/无效图片源
    object EmptySource : ImageSource()
}
