/*
 * Adapts a ShaderProvider to ExoPlayer's GlEffect interface. The effect never reports itself as a
 * no-op, and each toGlShaderProgram call builds a new CustomShaderProgram from the provider,
 * ignoring the HDR flag.
 */
package app.effect3

import android.content.Context
import app.shader.ShaderProvider
import com.google.android.exoplayer2.effect.GlEffect
import com.google.android.exoplayer2.effect.GlShaderProgram
import com.google.android.exoplayer2.util.VideoFrameProcessingException

class EffectWrapper(val glEffect: ShaderProvider) : GlEffect {
    override fun isNoOp(inputWidth: Int, inputHeight: Int): Boolean {
        return false
    }

    @Throws(VideoFrameProcessingException::class)
    override fun toGlShaderProgram(context: Context, useHdr: Boolean): GlShaderProgram {
        return CustomShaderProgram(context, glEffect)
    }
}
