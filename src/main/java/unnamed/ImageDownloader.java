package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 类描述 : 把网络图片下载到相册目录 (Pictures), 边下载边回调进度
 * The download runs on its own thread, so onProgress arrives off the main thread. cancel(url)
 * stops the progress calls for that url; the file is still written to the end.
 */
public class ImageDownloader {

    private static final ConcurrentHashMap<String, DownloadProgressListener> LISTENERS = new ConcurrentHashMap<>();

    public static void download(final String url, final DownloadProgressListener listener) {
        if (url == null) {
            return;
        }
        if (listener != null) {
            LISTENERS.put(url, listener);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    save(url);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    LISTENERS.remove(url, listener);
                }
            }
        }, "ImageDownloader").start();
    }

    public static void cancel(String url) {
        if (url != null) {
            LISTENERS.remove(url);
        }
    }

    private static void save(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        InputStream in = null;
        OutputStream out = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long total = connection.getContentLength();
            in = connection.getInputStream();
            out = new FileOutputStream(new File(dir, "img_" + System.currentTimeMillis() + ".jpg"));
            byte[] buffer = new byte[8192];
            long read = 0;
            int lastPercent = -1;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                read += len;
                if (total > 0) {
                    int percent = (int) (read * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        DownloadProgressListener listener = LISTENERS.get(url);
                        if (listener != null) {
                            listener.onProgress(percent);
                        }
                    }
                }
            }
            out.flush();
        } finally {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
            connection.disconnect();
        }
    }
}
