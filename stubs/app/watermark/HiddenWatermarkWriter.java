// Stand-in for the hidden-watermark SDK: hides the share token in the image's pixels (each bit of
// its UTF-8 bytes, after a 16-bit length, in the lowest bit of a pixel's blue channel).
// False when the bitmap cannot be written (immutable) or is too small for the token.
package app.watermark;

import android.graphics.Bitmap;

import java.nio.charset.StandardCharsets;

public class HiddenWatermarkWriter {
    public static boolean write(Bitmap bitmap, String token) {
        byte[] data = token.getBytes(StandardCharsets.UTF_8);
        int bits = 16 + data.length * 8;
        if (bitmap == null || !bitmap.isMutable() || data.length > 0xffff
                || (long) bitmap.getWidth() * bitmap.getHeight() < bits) {
            return false;
        }
        for (int i = 0; i < bits; i++) {
            int bit = i < 16 ? (data.length >> (15 - i)) & 1 : (data[(i - 16) / 8] >> (7 - (i - 16) % 8)) & 1;
            int x = i % bitmap.getWidth();
            int y = i / bitmap.getWidth();
            bitmap.setPixel(x, y, (bitmap.getPixel(x, y) & ~1) | bit);
        }
        return true;
    }
}
