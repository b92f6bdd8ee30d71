// Stand-in for ExoPlayer's effect module (com.google.android.exoplayer:exoplayer-effect 2.19.1, not
// served by the registry; the served exoplayer-common has the GL utilities it builds on): a video
// effect drawn by an OpenGL shader program.
package com.google.android.exoplayer2.effect;

import android.content.Context;
import com.google.android.exoplayer2.util.Effect;
import com.google.android.exoplayer2.util.VideoFrameProcessingException;

public interface GlEffect extends Effect {
    GlShaderProgram toGlShaderProgram(Context context, boolean useHdr) throws VideoFrameProcessingException;

    /** Whether the effect leaves frames of this size unchanged, so it can be skipped. */
    default boolean isNoOp(int inputWidth, int inputHeight) {
        return false;
    }
}
