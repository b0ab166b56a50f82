package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 类描述 : 把图片保存到系统相册
 */
public class ImageSaveUtil {

    //文件名取当前时间
    public static void saveBitmap(Context context, Bitmap bitmap) {
        saveBitmap(bitmap, String.valueOf(System.currentTimeMillis()), context);
    }

    /**
     * 存为 Pictures/name.jpg 并通知相册扫描; 失败时返回 false
     */
    public static boolean saveBitmap(Bitmap bitmap, String name, Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        GalleryUtil.addToGallery(context, file);
        return true;
    }
}
