package com.telriren;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;

public final class EglContextHolder {
    public EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    public EGLContext eglContext = EGL14.EGL_NO_CONTEXT;

    public EglContextHolder() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException(decodeString("3b666f0825697a736061793d377275303161", 35));
        }

        EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);

        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException(decodeString("0b1c0804090e42531c484005165362050c7a0213430a1d041b0a1f", 64));
        }

        if (!EGL14.eglInitialize(eglDisplay, new int[2], 0, new int[2], 1)) {
            eglDisplay = null;
            throw new RuntimeException(decodeString("0b0a1e121f1854450a5e5816160c0c191c14020e5474131a6c14", 86));
        }

        // Prefer an OpenGL ES 3 context, fall back to ES 2
        EGLConfig config = chooseConfig(3);
        if (config != null) {
            int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE };
            EGLContext tmpContext = EGL14.eglCreateContext(eglDisplay, config, eglContext, contextAttribs, 0);
            if (EGL14.eglGetError() == EGL14.EGL_SUCCESS) {
                this.eglContext = tmpContext;
            }
        }

        if (this.eglContext == EGL14.EGL_NO_CONTEXT) {
            config = chooseConfig(2);
            if (config == null) {
                throw new RuntimeException(decodeString("2b07333f3235796827737a333b36787d7d6f3a2021293f323579593e3733103d343332", 123));
            }

            int[] contextAttribs = { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE };
            EGLContext tmpContext = EGL14.eglCreateContext(eglDisplay, config, eglContext, contextAttribs, 0);
            int errorCode = EGL14.eglGetError();
            if (errorCode != EGL14.EGL_SUCCESS) {
                throw new RuntimeException(decodeString("1b151c382600130206313b160d060a1b590d72151c7b5200170a0a5f0d075f", 80) + Integer.toHexString(errorCode));
            } else {
                this.eglContext = tmpContext;
            }
        }

        int[] majorVersion = new int[1];
        EGL14.eglQueryContext(eglDisplay, this.eglContext, EGL14.EGL_CONTEXT_CLIENT_VERSION, majorVersion, 0);
    }

    // Decodes a hex string with a rolling XOR
    public static String decodeString(String str, int isTest) {
        try {
            int n = str.length() / 2;
            char[] chs = str.toCharArray();
            byte[] b = new byte[n];
            for (int i = 0; i < n; ++i) {
                b[i] = (byte) (("0123456789abcdef".indexOf(chs[2 * i]) << 4) | "0123456789abcdef".indexOf(chs[2 * i + 1]));
            }
            byte j = (byte) (isTest ^ 71);
            byte u = (byte) (126 ^ b[0]);
            b[0] = u;
            for (int i = 1; i < n; ++i) {
                u = (byte) (u ^ b[i] ^ j);
                b[i] = u;
            }
            return new String(b, "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    @Override
    public final void finalize() throws Throwable {
        try {
            EGLDisplay display = EGL14.EGL_NO_DISPLAY;
        } finally {
            super.finalize();
        }
    }

    public final EGLConfig chooseConfig(int glesmajor) {
        int renderableType = EGL14.EGL_OPENGL_ES2_BIT;
        if (glesmajor >= 3) {
            renderableType |= EGLExt.EGL_OPENGL_ES3_BIT_KHR;
        }
        final int attribList[] = new int[] {
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_NONE, 0,
                EGL14.EGL_NONE,
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, numConfigs, 0)) {
            return null;
        }
        return configs[0];
    }

    public final void release() {
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (eglContext != EGL14.EGL_NO_CONTEXT) {
                EGL14.eglDestroyContext(eglDisplay, eglContext);
            }
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
    }
}
