// Stand-in for ExoPlayer's effect module: a shader program that draws one input frame into one
// output frame. The subclass says the output size (configure) and draws (drawFrame); this class
// keeps an output texture with its framebuffer of that size, made again when the input size
// changes, and focuses it before each draw, with the GL utilities of the served exoplayer-common.
package com.google.android.exoplayer2.effect;

import com.google.android.exoplayer2.util.GlTextureInfo;
import com.google.android.exoplayer2.util.GlUtil;
import com.google.android.exoplayer2.util.Size;
import com.google.android.exoplayer2.util.VideoFrameProcessingException;

public abstract class SingleFrameGlShaderProgram implements GlShaderProgram {
    private final boolean useHdr;
    private GlTextureInfo output = GlTextureInfo.UNSET;
    private int inputWidth = -1;
    private int inputHeight = -1;

    protected SingleFrameGlShaderProgram(boolean useHdr) {
        this.useHdr = useHdr;
    }

    /** Returns the output size for frames of this input size. */
    public abstract Size configure(int inputWidth, int inputHeight);

    /** Draws the input texture into the focused output framebuffer. */
    public abstract void drawFrame(int inputTexId, long presentationTimeUs) throws VideoFrameProcessingException;

    @Override
    public GlTextureInfo queueInputFrame(GlTextureInfo inputTexture, long presentationTimeUs) throws VideoFrameProcessingException {
        try {
            if (inputTexture.getWidth() != inputWidth || inputTexture.getHeight() != inputHeight || output == GlTextureInfo.UNSET) {
                inputWidth = inputTexture.getWidth();
                inputHeight = inputTexture.getHeight();
                Size size = configure(inputWidth, inputHeight);
                if (output != GlTextureInfo.UNSET) output.release();
                int texId = GlUtil.createTexture(size.getWidth(), size.getHeight(), useHdr);
                int fboId = GlUtil.createFboForTexture(texId);
                output = new GlTextureInfo(texId, fboId, -1, size.getWidth(), size.getHeight());
            }
            GlUtil.focusFramebufferUsingCurrentContext(output.getFboId(), output.getWidth(), output.getHeight());
            drawFrame(inputTexture.getTexId(), presentationTimeUs);
            return output;
        } catch (GlUtil.GlException e) {
            throw new VideoFrameProcessingException(e, presentationTimeUs);
        }
    }

    @Override
    public void release() throws VideoFrameProcessingException {
        try {
            if (output != GlTextureInfo.UNSET) output.release();
            output = GlTextureInfo.UNSET;
        } catch (GlUtil.GlException e) {
            throw new VideoFrameProcessingException(e);
        }
    }
}
