/*
 * The result of loading hello data: Complete wraps a TordaNorUIBean, and Empty carries nothing.
 */
package app.ai.hello

sealed class TordaNorResult{
    data class Complete(val data:TordaNorUIBean) : TordaNorResult()
    object Empty : TordaNorResult()
}
