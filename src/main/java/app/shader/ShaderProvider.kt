/*
 * Contract for supplying shader asset paths and computing the alpha output size.
 */
package app.shader

import android.util.Size

interface ShaderProvider {
    fun getVertexShaderPath(): String
    fun getFragmentShaderPath(): String
    fun getAlphaOutputSize(width: Int, height: Int): Size
}
