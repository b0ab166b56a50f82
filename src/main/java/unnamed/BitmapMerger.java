package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * 类描述 : 把二维码画到海报上
 */
public class BitmapMerger {

    /**
     * 二维码水平居中, 离海报底边留出二维码高度的一半; 返回新位图, 原图不变
     */
    public static Bitmap merge(Bitmap poster, Bitmap qr) {
        Bitmap result = poster.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        float left = (result.getWidth() - qr.getWidth()) / 2f;
        float top = result.getHeight() - qr.getHeight() * 3 / 2f;
        canvas.drawBitmap(qr, left, Math.max(top, 0), null);
        return result;
    }
}
