package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 类描述 : 压缩微信分享缩略图 (微信要求不超过 32KB)
 */
public class ThumbCompressor {

    /**
     * JPEG 编码, 先降质量, 仍超过 maxKb 时把图缩小一半再试
     */
    public static byte[] compress(Bitmap bitmap, long maxKb) {
        long maxBytes = maxKb * 1024;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        while (true) {
            int quality = 100;
            do {
                out.reset();
                current.compress(Bitmap.CompressFormat.JPEG, quality, out);
                quality -= 10;
            } while (out.size() > maxBytes && quality > 0);
            if (out.size() <= maxBytes || current.getWidth() <= 1 || current.getHeight() <= 1) {
                break;
            }
            Bitmap smaller = Bitmap.createScaledBitmap(current, Math.max(current.getWidth() / 2, 1),
                    Math.max(current.getHeight() / 2, 1), true);
            if (current != bitmap) {
                current.recycle();
            }
            current = smaller;
        }
        if (current != bitmap) {
            current.recycle();
        }
        return out.toByteArray();
    }
}
