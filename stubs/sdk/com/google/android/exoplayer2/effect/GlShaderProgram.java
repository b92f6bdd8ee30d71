// Stand-in for ExoPlayer's effect module: a shader program that draws each input frame (a GL
// texture) into an output texture.
package com.google.android.exoplayer2.effect;

import com.google.android.exoplayer2.util.GlTextureInfo;
import com.google.android.exoplayer2.util.VideoFrameProcessingException;

public interface GlShaderProgram {
    /** Draws the frame; returns the output texture, owned by the program until the next frame. */
    GlTextureInfo queueInputFrame(GlTextureInfo inputTexture, long presentationTimeUs) throws VideoFrameProcessingException;

    void release() throws VideoFrameProcessingException;
}
