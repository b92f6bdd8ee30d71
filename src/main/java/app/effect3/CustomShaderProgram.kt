/*
 * Runs one GL shader pass per video frame for an ExoPlayer effect chain. The constructor compiles
 * a program from the vertex and fragment shader paths that the ShaderProvider supplies, binds a
 * full-frame quad and sets both transform matrices to identity. configure asks the same provider
 * for the output size, and drawFrame then samples the input texture through that program.
 * Construction failures and GL errors while drawing are logged and rethrown as
 * VideoFrameProcessingException.
 */
package app.effect3

import android.content.Context
import android.opengl.GLES20
import logging.LoggerProvider
import app.shader.ShaderProvider
import com.google.android.exoplayer2.effect.SingleFrameGlShaderProgram
import com.google.android.exoplayer2.util.GlProgram
import com.google.android.exoplayer2.util.GlUtil
import com.google.android.exoplayer2.util.Size
import com.google.android.exoplayer2.util.VideoFrameProcessingException
import java.io.IOException

class CustomShaderProgram @Throws(VideoFrameProcessingException::class) constructor(
    context: Context,
    val glEffect: ShaderProvider
) : SingleFrameGlShaderProgram(false) {
    private val tag = CustomShaderProgram::class.java.simpleName
    private val glProgram: GlProgram

    init {
        try {
            // Both an IOException while reading the shader sources and a GL compile or link error
            // end construction, so no instance exists without a working program.
            this.glProgram = GlProgram(context, glEffect.getVertexShaderPath(), glEffect.getFragmentShaderPath())
        } catch (e: IOException) {
            LoggerProvider.getLogger().logException(tag, e,"init :: exp")
            throw VideoFrameProcessingException(e)
        } catch (e: GlUtil.GlException) {
            LoggerProvider.getLogger().logException(tag, e,"init :: exp")
            throw VideoFrameProcessingException(e)
        }

        // These four vertices span the whole output and form the triangle strip that drawFrame
        // draws.
        glProgram.setBufferAttribute(
            "aFramePosition", GlUtil.getNormalizedCoordinateBounds(), 4
        )
        LoggerProvider.getLogger().logDebug(tag, "init :: buffer set")
        val identityMatrix: FloatArray =
            GlUtil.create4x4IdentityMatrix()
        // Identity matrices leave vertex positions and texture coordinates unchanged, so any
        // reshaping of the image is left to the shaders.
        glProgram.setFloatsUniform("uTransformationMatrix", identityMatrix)
        glProgram.setFloatsUniform("uTexTransformationMatrix", identityMatrix)
    }

    override fun configure(inputWidth: Int, inputHeight: Int): Size {
        // The output size is whatever the provider returns for the input dimensions, repackaged as
        // an ExoPlayer Size.
        val size = glEffect.getAlphaOutputSize(inputWidth, inputHeight)
        return Size(size.width, size.height)
    }

    @Throws(VideoFrameProcessingException::class)
    override fun drawFrame(inputTexId: Int, presentationTimeUs: Long) {
        try {
            glProgram.use()
            // The input texture is set on texture unit 0 before bindAttributesAndUniforms uploads
            // the values set so far.
            glProgram.setSamplerTexIdUniform("uTexSampler", inputTexId, 0)
            glProgram.bindAttributesAndUniforms()
            // Four vertices drawn as a triangle strip make two triangles that cover the frame.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4)
        } catch (e: GlUtil.GlException) {
            LoggerProvider.getLogger().logException(tag, e,"drawFrame ::")
            // The frame's timestamp goes into the exception so the failing frame can be
            // identified.
            throw VideoFrameProcessingException(e, presentationTimeUs)
        }
    }
}
