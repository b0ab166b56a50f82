package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述 : 分享缩略图加载, 带内存缓存
 * loadBitmap answers from the cache only; loadImage downloads on a worker thread, caches the
 * bitmap and hands the compressed thumbnail (at most 32KB) to the callback on the main thread.
 */
public class ImageLoader3 {

    public interface ImageLoadCallback {
        void onImageLoaded(byte[] bytes);

        void onImageFailed(int messageId);
    }

    //onImageFailed 的 messageId
    public static final int MSG_FAILED = 2;
    private static final long THUMB_SIZE_KB = 32L;

    // 最多占用 4MB
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final Handler mainHandler;

    public ImageLoader3(Context context) {
        mainHandler = new Handler(context.getMainLooper());
    }

    //缓存里没有时返回 null
    public Bitmap loadBitmap(String url) {
        return url == null ? null : CACHE.get(url);
    }

    public void loadImage(final String url, final ImageLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] thumb = null;
                try {
                    Bitmap bitmap = download(url);
                    CACHE.put(url, bitmap);
                    thumb = ThumbCompressor.compress(bitmap, THUMB_SIZE_KB);
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
                final byte[] bytes = thumb;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bytes != null) {
                            callback.onImageLoaded(bytes);
                        } else {
                            callback.onImageFailed(MSG_FAILED);
                        }
                    }
                });
            }
        }, "ImageLoader3").start();
    }

    private static Bitmap download(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        try {
            in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("not an image: " + url);
            }
            return bitmap;
        } finally {
            if (in != null) {
                in.close();
            }
            connection.disconnect();
        }
    }
}
