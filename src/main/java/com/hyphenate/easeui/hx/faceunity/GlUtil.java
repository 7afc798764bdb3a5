/*
 * Helpers for OpenGL ES 2.0 work: detecting the device's GL version, building shader programs, and
 * creating textures and vertex buffers. createProgram builds on loadShader and returns 0 on any
 * compile or link failure after logging the GL info log, so callers test for 0. Every GLES20 call
 * here needs a current GL context on the calling thread; getSupportGLVersion and floatBuffer are
 * the only ones that do not touch GL.
 */
package com.hyphenate.easeui.hx.faceunity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * OpenGL ES 小工具：支持的版本、着色器程序、纹理。
 */
public final class GlUtil {
    private static final String TAG = "GlUtil";

    /**
     * A 4x4 identity, which reads the same in row-major and column-major order.
     */
    public static final float[] IDENTITY_MATRIX = {
            1f, 0f, 0f, 0f,
            0f, 1f, 0f, 0f,
            0f, 0f, 1f, 0f,
            0f, 0f, 0f, 1f};

    private GlUtil() {
    }

    /** 设备支持的 OpenGL ES 主版本：3 或 2。 */
    public static int getSupportGLVersion(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am == null ? null : am.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major number in the upper 16 bits, so 0x30000 is version 3.0;
        // anything lower, a missing service or missing info all report 2.
        return info != null && info.reqGlEsVersion >= 0x30000 ? 3 : 2;
    }

    public static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // A failed shader is logged with its info log and deleted, and 0 is returned so
        // createProgram can detect the failure.
        if (compiled[0] == 0) {
            Log.e(TAG, "shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /** 编译并链接着色器程序，失败返回 0。 */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vs = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fs = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        // Deleting both also frees the one that did compile; GL ignores the name 0 of the one that
        // failed.
        if (vs == 0 || fs == 0) {
            GLES20.glDeleteShader(vs);
            GLES20.glDeleteShader(fs);
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        // The shaders are only flagged for deletion here; they stay attached and are freed
        // together with the program.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        // On a failed link the program is deleted, so no half-built program outlives this call.
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** 相机预览用的 OES 纹理。 */
    public static int createOesTexture() {
        return createTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    }

    public static int createTexture(int target) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(target, tex[0]);
        // Linear filtering and clamp-to-edge wrapping are set on both axes; external OES textures
        // accept only clamp-to-edge.
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(target, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // Unbinding afterwards leaves the target's binding at 0, so later GL calls do not change
        // this texture by accident.
        GLES20.glBindTexture(target, 0);
        return tex[0];
    }

    public static void deleteTextures(int... textures) {
        // A null or empty argument is a no-op.
        if (textures != null && textures.length > 0) {
            GLES20.glDeleteTextures(textures.length, textures, 0);
        }
    }

    public static FloatBuffer floatBuffer(float[] values) {
        // The buffer is direct and in native byte order, 4 bytes per float, and its position is
        // reset to 0 so GL reads from the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }

    public static void checkGlError(String op) {
        // glGetError returns one pending error flag per call, so a single check may not show every
        // error raised since the last one.
        int error = GLES20.glGetError();
        if (error != GLES20.GL_NO_ERROR) {
            Log.e(TAG, op + ": glError 0x" + Integer.toHexString(error));
        }
    }
}
