// Stand-in for the SmartRefreshLayout API (the old com.scwang.smartrefresh package, not served by
// the registry; the served refresh-layout-kernel 2.1.0 is built on the pre-AndroidX support
// library and cannot load here), under its obfuscated package name Mz: the interfaces a refresh
// header implements and the layout and kernel it is handed. h_2 and i_2 are the obfuscated names of
// the kernel and the layout.
package Mz

import android.view.View
import android.view.ViewGroup
import Nz.RefreshState
import Nz.SpinnerStyle

interface RefreshLayout {
    fun getLayout(): ViewGroup
}

interface RefreshKernel {
    fun getRefreshLayout(): RefreshLayout
}

typealias h_2 = RefreshKernel
typealias i_2 = RefreshLayout

/** A header (or footer) shown by the refresh layout above (below) its content. */
interface RefreshHeader {
    fun getView(): View
    fun getSpinnerStyle(): SpinnerStyle
    fun setPrimaryColors(vararg colors: Int)
    fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int)
    fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
    fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int)
    /** Returns how long the finish animation takes, in ms. */
    fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int
    fun onHorizontalDrag(percentX: Float, offsetX: Int, offsetMax: Int)
    fun isSupportHorizontalDrag(): Boolean
    fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState)
}

/**
 * A footer, under its obfuscated name and method names: a setNoMoreData, b onReleased,
 * c onInitialized, d onFinish, e onHorizontalDrag, f onStartAnimator, g isSupportHorizontalDrag,
 * h onStateChanged, i onMoving.
 */
interface e_2 {
    fun getView(): View
    fun getSpinnerStyle(): Nz.c_2
    fun setPrimaryColors(vararg colors: Int)
    fun a(noMoreData: Boolean): Boolean
    fun b(refreshLayout: i_2, height: Int, maxDragHeight: Int)
    fun c(kernel: h_2, height: Int, maxDragHeight: Int)
    fun d(refreshLayout: i_2, success: Boolean): Int
    fun e(percentX: Float, offsetX: Int, offsetMax: Int)
    fun f(refreshLayout: i_2, height: Int, maxDragHeight: Int)
    fun g(): Boolean
    fun h(refreshLayout: i_2, oldState: Nz.b_2, newState: Nz.b_2)
    fun i(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
}
