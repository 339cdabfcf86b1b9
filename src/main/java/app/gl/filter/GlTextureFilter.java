/*
 * Manages the GL state for drawing a texture through a pair of offscreen framebuffers: two shader
 * programs, two framebuffer-backed textures, and the vertex and texture-coordinate buffers.
 * setSize compiles both programs on first use and rebuilds the framebuffer pair whenever the size
 * changes. setTextureRotation and fitVertices refill the coordinate buffers, and release frees the
 * textures and framebuffers. Every GL call here needs the owning context current on the calling
 * thread.
 */
package app.gl.filter;

import android.opengl.GLES20;

import app.common.util.CommonUtils;
import app.gl.vertex.GlVertexData;

import com.bytedance.common.utility.Logger;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import static android.opengl.GLES20.*;

public class GlTextureFilter {
    public final FloatBuffer defaultVertexBuffer;
    /**
     * These are 4x4 matrices that match the mat4 uniforms uMVPMatrix and uSTMatrix in the vertex
     * shader; nothing in this class fills them.
     */
    public float[] mvpMatrix;
    public float[] stMatrix;
    /**
     * Each map goes from attribute or uniform name to its GL location, plus the key "program" for
     * the program id. Index 0 holds the external-texture shader and index 1 the sampler2D one, as
     * setSize loads them.
     */
    public ArrayList<HashMap<String, Integer>> programs;
    public final FloatBuffer textureCoordBuffer;
    public final FloatBuffer flippedTextureCoordBuffer;
    /**
     * Set by setTextureRotation; null until its first call.
     */
    public FloatBuffer textureBuffer;
    /**
     * Set by fitVertices; null until its first call.
     */
    public FloatBuffer scaledVertexBuffer;
    public int[] framebuffers;
    public int[] textures;
    public int width;
    public int height;
    /**
     * Set once setSize has built the framebuffers, and never reset, even by release.
     */
    public boolean initialized;

    public GlTextureFilter() {
        // These are placeholders: program 0 means not yet loaded, which is what loadProgram tests,
        // and -1 is the value GL reports for a location that does not exist.
        programs = new ArrayList<HashMap<String, Integer>>(2) {{
            for (int i = 0; i < 2; i++) {
                HashMap<String, Integer> program = new HashMap<>();
                program.put("program", 0);
                program.put("position", -1);
                program.put("inputImageTexture", -1);
                program.put("inputTextureCoordinate", -1);
                program.put("uSTMatrix", -1);
                program.put("uMVPMatrix", -1);
                add(program);
            }
        }};
        mvpMatrix = new float[16];
        stMatrix = new float[16];
        // Direct buffers in native byte order, at 4 bytes per float, are the form GL reads vertex
        // attribute data from.
        defaultVertexBuffer = ByteBuffer.allocateDirect(4 * GlVertexData.VERTEX_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        defaultVertexBuffer.put(GlVertexData.VERTEX_COORDS).position(0);
        textureCoordBuffer = ByteBuffer.allocateDirect(4 * GlVertexData.TEXTURE_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureCoordBuffer.put(GlVertexData.TEXTURE_COORDS).position(0);
        flippedTextureCoordBuffer = ByteBuffer.allocateDirect(4 * GlVertexData.TEXTURE_COORDS.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Built with rotation 0 and the flip argument set, but sized by TEXTURE_COORDS, so the
        // returned array must not be longer than that.
        flippedTextureCoordBuffer.put(GlVertexData.getTextureCoords(0, false, true)).position(0);
    }

    /**
     * Deletes both textures and both framebuffers and nulls the arrays, so a second call does
     * nothing; programs and buffers are kept.
     */
    public void release() {
        if (textures != null) {
            glDeleteTextures(2, textures, 0);
            textures = null;
        }

        if (framebuffers != null) {
            glDeleteFramebuffers(2, framebuffers, 0);
            framebuffers = null;
        }
    }

    public void setTextureRotation(int rotation, boolean flipped) {
        float[] textureCoords = GlVertexData.getTextureCoords(rotation, true, flipped);
        // The buffer is allocated once, sized for the first array; a later, longer array would
        // make put throw BufferOverflowException.
        if (textureBuffer == null) {
            textureBuffer = ByteBuffer.allocateDirect(4 * textureCoords.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        // clear resets position and limit, so the refill starts at index 0 wherever an earlier
        // read left the position.
        textureBuffer.clear();
        textureBuffer.put(textureCoords).position(0);
    }

    public void setSize(int width, int height) {
        // Both fields start at 0, so a first call with 0x0 does nothing and leaves initialized
        // false. loadProgram skips any map that already holds a program, so the shaders compile
        // only once.
        if (this.width != width || this.height != height) {
            loadProgram("#extension GL_OES_EGL_image_external : require\n\nprecision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n\nvoid main()\n{\n\tgl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}", programs.get(0));
            loadProgram("precision mediump float;\nvarying highp vec2 textureCoordinate;\n \nuniform sampler2D inputImageTexture;\n \nvoid main()\n{\n     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}", programs.get(1));

            this.width = width;
            this.height = height;
            // release nulls framebuffers, so the block below always runs and a resize gets new
            // objects at the new size.
            release();

            if (framebuffers == null) {
                framebuffers = new int[2];
                textures = new int[2];
                glGenFramebuffers(2, framebuffers, 0);
                glGenTextures(2, textures, 0);
                setupFramebuffer(textures[0], framebuffers[0], width, height);
                setupFramebuffer(textures[1], framebuffers[1], width, height);
            }

            initialized = true;
        }
    }

    /**
     * Compiles the shared vertex shader and fragSrc, links them, and stores the program id and its
     * five locations in the map. A map whose program is non-zero is left alone; on any failure 0
     * is stored, so a later call tries again.
     */
    public final void loadProgram(String fragSrc, HashMap<String, Integer> program) {
        if (program.get("program") == 0) {
            int[] tmp = new int[1];

            String vertSrc = "uniform mat4 uMVPMatrix;\nuniform mat4 uSTMatrix;\nattribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n\nvarying vec2 textureCoordinate;\n\nvoid main()\n{\n\tgl_Position = uMVPMatrix * position;\n\ttextureCoordinate = (uSTMatrix*inputTextureCoordinate).xy;\n}";
            int vertShader = CommonUtils.compileShader(vertSrc, GLES20.GL_VERTEX_SHADER);
            // stays 0 when any step fails
            int newProgram = 0;

            if (vertShader == 0) {
                Logger.d("Load Program", "Vertex Shader Failed");
            } else {
                int fragShader = CommonUtils.compileShader(fragSrc, GLES20.GL_FRAGMENT_SHADER);
                if (fragShader == 0) {
                    Logger.d("Load Program", "Fragment Shader Failed");
                } else {
                    int linkedProgram = glCreateProgram();
                    glAttachShader(linkedProgram, vertShader);
                    glAttachShader(linkedProgram, fragShader);
                    glLinkProgram(linkedProgram);
                    glGetProgramiv(linkedProgram, GLES20.GL_LINK_STATUS, tmp, 0);
                    if (tmp[0] <= 0) {
                        Logger.d("Load Program", "Linking Failed");
                    } else {
                        // Once linked, the shaders can be flagged for deletion; GL frees them only
                        // when the program no longer has them attached.
                        glDeleteShader(vertShader);
                        glDeleteShader(fragShader);
                        newProgram = linkedProgram;
                    }
                }
            }

            program.put("program", newProgram);
            program.put("position", glGetAttribLocation(newProgram, "position"));
            program.put("inputImageTexture", glGetUniformLocation(newProgram, "inputImageTexture"));
            program.put("inputTextureCoordinate", glGetAttribLocation(newProgram, "inputTextureCoordinate"));
            program.put("uMVPMatrix", glGetUniformLocation(newProgram, "uMVPMatrix"));
            program.put("uSTMatrix", glGetUniformLocation(newProgram, "uSTMatrix"));
        }
    }

    /**
     * Divides the default quad's coordinates by the ratio between the target, scaled to cover the
     * source, and the source. Example with src 1280x720 and target 1080x1920: scale = max(1.185,
     * 0.375) = 1.185, newWidth = 1280, newHeight = round(2275.6) = 2276, xScale = 1.0 and yScale ≈
     * 3.161. Even indices are divided by yScale and odd ones by xScale, so here the even values
     * shrink to about 0.316 and the odd values stay the same.
     */
    public void fitVertices(int srcWidth, int srcHeight, int targetWidth, int targetHeight) {
        float scale = Math.max((float) srcWidth / (float) targetWidth, (float) srcHeight / (float) targetHeight);
        int newWidth = Math.round((float) targetWidth * scale);
        int newHeight = Math.round((float) targetHeight * scale);
        float xScale = (float) newWidth / (float) srcWidth;
        float yScale = (float) newHeight / (float) srcHeight;
        float[] newVertices = new float[8];
        newVertices[0] = GlVertexData.VERTEX_COORDS[0] / yScale;
        newVertices[1] = GlVertexData.VERTEX_COORDS[1] / xScale;
        newVertices[2] = GlVertexData.VERTEX_COORDS[2] / yScale;
        newVertices[3] = GlVertexData.VERTEX_COORDS[3] / xScale;
        newVertices[4] = GlVertexData.VERTEX_COORDS[4] / yScale;
        newVertices[5] = GlVertexData.VERTEX_COORDS[5] / xScale;
        newVertices[6] = GlVertexData.VERTEX_COORDS[6] / yScale;
        newVertices[7] = GlVertexData.VERTEX_COORDS[7] / xScale;
        if (scaledVertexBuffer == null) {
            scaledVertexBuffer = ByteBuffer.allocateDirect(4 * newVertices.length).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }

        scaledVertexBuffer.clear();
        scaledVertexBuffer.put(newVertices).position(0);
    }

    /**
     * Allocates width x height storage for the texture with no pixel data, sets four texture
     * parameters and attaches the texture as the framebuffer's color attachment. Both bindings are
     * reset to 0 at the end, so callers must bind the framebuffer again before drawing into it.
     */
    public final void setupFramebuffer(int texture, int framebuffer, int width, int height) {
        glBindTexture(3553, texture);
        glTexImage2D(3553, 0, 6408, width, height, 0, 6408, 5121, null);
        glTexParameterf(3553, 10240, 9729.0F);
        glTexParameterf(3553, 10241, 9729.0F);
        glTexParameterf(3553, 10242, 33071.0F);
        glTexParameterf(3553, 10243, 33071.0F);
        glBindFramebuffer(36160, framebuffer);
        glFramebufferTexture2D(36160, GLES20.GL_COLOR_ATTACHMENT0, 3553, texture, 0);
        glBindTexture(3553, 0);
        glBindFramebuffer(36160, 0);
    }
}
