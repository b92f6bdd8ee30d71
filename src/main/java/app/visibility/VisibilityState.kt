/*
 * Either Visible with an explicit flag, which may be false, or Hide.
 */
package app.visibility

sealed class VisibilityState {
    class Visible(val visible: Boolean): VisibilityState()
    data object Hide: VisibilityState()
}
