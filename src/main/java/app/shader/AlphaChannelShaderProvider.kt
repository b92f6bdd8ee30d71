/*
 * Supplies the shader asset paths for alpha-channel rendering and sizes the alpha output at half
 * the input width.
 */
package app.shader

import android.util.Size

class AlphaChannelShaderProvider: ShaderProvider {
    override fun getVertexShaderPath(): String {
        return "shaders/obrovan_standalone_alpha_channel_vertex_shader.glsl"
    }

    override fun getFragmentShaderPath(): String {
        return "shaders/obrovan_standalone_alpha_channel_fragment_shader.glsl"
    }

    override fun getAlphaOutputSize(width: Int, height: Int): Size {
        // A 1920x1080 input gives 960x1080, and odd widths round down.
        return Size(width / 2, height)
    }
}
