/*
 * Draws an external OES texture to the default framebuffer with alpha blending, folding a
 * side-by-side frame into one image with transparency. The constructor looks up attribute and
 * uniform handles in the program built by GlFilter. draw then binds the program, texture, matrix
 * and the quad's vertex and texture-coordinate arrays, draws a triangle strip and unbinds
 * everything. Both construction and draw issue GL calls, so they need a current GL context on the
 * calling thread.
 */
package gl.render

import android.graphics.Point
import android.opengl.GLES11Ext
import android.opengl.GLES20
import effect.cache.AppSettings
import gl.debug.GlErrorChecker
import java.nio.Buffer

class GlRenderer : GlFilter(DEFAULT_VERTEX_SHADER, DEFAULT_FRAGMENT_SHADER) {

    /**
     * Fragment shader example: texture x 0.0 takes color at 0.5 and alpha at 0.0; x 1.0 takes
     * color at 1.0 and alpha at 0.5.
     */
    companion object {
        /**
         * Keeps only x and y of the transformed position and forces z to 0 and w to 1, so the
         * matrix's perspective divide has no effect.
         */
        private const val DEFAULT_VERTEX_SHADER = """
uniform mat4 uMVPMatrix;
attribute vec4 aPosition;
attribute vec2 aTextureCoord;
varying vec2 vTextureCoord;
void main() {
    gl_Position = vec4((uMVPMatrix * aPosition).xy, 0, 1.0);
    vTextureCoord = aTextureCoord;
}
"""

        // Takes the color from the right half of the frame and the alpha from the red channel of the left half.
        private const val DEFAULT_FRAGMENT_SHADER = """
#extension GL_OES_EGL_image_external : require
precision mediump float;
varying vec2 vTextureCoord;
uniform samplerExternalOES sTexture;
void main() {
    float x = (vTextureCoord.x - 0.5) / 2.0 + 0.75;
    float y = vTextureCoord.y;
    float ax = (vTextureCoord.x - 0.5) / 2.0 + 0.25;
    gl_FragColor = vec4(texture2D(sTexture, vec2(x, y)).rgb, texture2D(sTexture, vec2(ax, y)).r); 
}
"""

    }

    /**
     * GL handles filled in by initLocations; GL returns -1 for a name missing from the linked
     * program.
     */
    private var positionLocation = 0
    private var textureCoordLocation = 0
    private var mvpMatrixLocation = 0
    private val TAG: String = GlRenderer::class.java.simpleName
    /**
     * Full-rectangle geometry that supplies the positions, texture coordinates and vertex count
     * that draw uses.
     */
    private var vertexBuffer: VertexGeometry? = VertexGeometry(VertexGeometry.Shape.FULL_RECTANGLE)

    /**
     * Runs after the superclass constructor and the fields above are set, so program() and TAG are
     * ready.
     */
    init {
        initLocations()
        AppSettings.items.logDebug(TAG, "constructor :: program = ${program()}")
    }

    private val drawMode = 1
    private var size = Point()

    /**
     * Ignores width, height, texType and vertexBuf; the texture is always bound as
     * GL_TEXTURE_EXTERNAL_OES.
     */
    override fun draw(
            width: Int, height: Int, texType: Int, vertexBuf: Buffer,
            texBufId: Int, mvpMatrix: FloatArray
    ) {
        // Framebuffer 0 is the window surface, so the output goes straight to the screen.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0)
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT or GLES20.GL_DEPTH_BUFFER_BIT or GLES20.GL_STENCIL_BUFFER_BIT)

        // Source-alpha blending lets the shader's alpha, taken from the left half, mix the frame
        // over the framebuffer's contents.
        GLES20.glEnable(GLES20.GL_BLEND)
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA)
        GLES20.glClearColor(0f, 0f, 0f, 0f)

        GLES20.glUseProgram(program())
        GlErrorChecker.check("glUseProgram")

        // Unit 0 is the sampler's default unit, so sTexture reads this texture without its uniform
        // being set.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0)
        GlErrorChecker.check("glActiveTexture")
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texBufId)
        GlErrorChecker.check("glBindTexture")

        GLES20.glUniformMatrix4fv(mvpMatrixLocation, 1, false, mvpMatrix, 0)
        GlErrorChecker.check("glUniformMatrix4fv : $mvpMatrixLocation")

        GLES20.glEnableVertexAttribArray(positionLocation)
        GlErrorChecker.check("glEnableVertexAttribArray maPositionLoc")

        // Two floats per vertex with an 8-byte stride, so the arrays hold tightly packed x,y
        // pairs.
        GLES20.glVertexAttribPointer(
                positionLocation,
                2, GLES20.GL_FLOAT,
                false, 8, vertexBuffer!!.vertexArray()
        )
        GlErrorChecker.check("glVertexAttribPointer")

        GLES20.glEnableVertexAttribArray(textureCoordLocation)
        GlErrorChecker.check("glEnableVertexAttribArray maTextureCoordLoc")

        GLES20.glVertexAttribPointer(
                textureCoordLocation,
                2, GLES20.GL_FLOAT,
                false, 8, vertexBuffer!!.texCoordArray()
        )
        GlErrorChecker.check("glVertexAttribPointer")

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, vertexBuffer!!.vertexCount())
        GlErrorChecker.check("glDrawArrays")

        // Resets the attribute, texture and program bindings so later GL code on this context does
        // not inherit them.
        GLES20.glDisableVertexAttribArray(positionLocation)
        GLES20.glDisableVertexAttribArray(textureCoordLocation)
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0)
        GLES20.glUseProgram(0)
    }

    /**
     * The names must match the shader sources exactly; each lookup is followed by a check.
     */
    private fun initLocations() {
        // Reports any GL error left by program creation before the lookups run.
        GlErrorChecker.check("$TAG.createProgram")
        positionLocation = GLES20.glGetAttribLocation(program(), "aPosition")
        GlErrorChecker.checkLocation(program(), "aPosition")
        textureCoordLocation = GLES20.glGetAttribLocation(program(), "aTextureCoord")
        GlErrorChecker.checkLocation(textureCoordLocation, "aTextureCoord")
        mvpMatrixLocation = GLES20.glGetUniformLocation(program(), "uMVPMatrix")
        GlErrorChecker.checkLocation(mvpMatrixLocation, "uMVPMatrix")
    }

}
