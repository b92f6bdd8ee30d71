/*
 * UI visibility states: Show has an optional token and a duration in milliseconds, ShowText has
 * optional text, and Hide is a single object.
 */
package effect.state

/**
 * UI可见状态密封类
 */
 sealed class VisibilityState() {
    class Show(val token: String?, val durationMillis: Long) : VisibilityState()

    /**
     * 透过String文本对象状态
     */
    class ShowText(val text: String?) : VisibilityState()

    /**
     * 隐藏状态
     */
    data object Hide : VisibilityState()
}
