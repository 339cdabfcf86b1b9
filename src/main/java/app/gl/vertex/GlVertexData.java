package app.gl.vertex;

/**
 * The full-screen quad and its texture coordinates (triangle-strip order: bottom left, bottom
 * right, top left, top right) that the GL filters draw with.
 */
public final class GlVertexData {
    public static final float[] VERTEX_COORDS = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    public static final float[] TEXTURE_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private static final float[] ROTATED_90 = {1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f};
    private static final float[] ROTATED_180 = {1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f};
    private static final float[] ROTATED_270 = {0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f};

    private GlVertexData() {
    }

    /** The texture coordinates turned by rotation degrees (0, 90, 180, 270), then flipped. */
    public static float[] getTextureCoords(int rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] base;
        switch (((rotation % 360) + 360) % 360) {
            case 90: base = ROTATED_90; break;
            case 180: base = ROTATED_180; break;
            case 270: base = ROTATED_270; break;
            default: base = TEXTURE_COORDS; break;
        }
        float[] coords = base.clone();
        for (int i = 0; i < coords.length; i += 2) {
            if (flipHorizontal) coords[i] = 1f - coords[i];
            if (flipVertical) coords[i + 1] = 1f - coords[i + 1];
        }
        return coords;
    }
}
