package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 类描述 : 下载一个文件 (图片、视频) 到相册目录 (Pictures)
 * start() downloads on the calling thread (callers run it on a worker thread); the callback is
 * delivered on the activity's UI thread.
 */
public class FileDownloader {

    public interface Callback {
        void onStart();

        void onSuccess(String filePath);

        void onFailure(Throwable t);
    }

    private final Activity activity;
    private final String url;
    private Callback callback;

    public FileDownloader(Activity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void start() {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
            }
        });
        try {
            final File file = download();
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(file.getAbsolutePath());
                }
            });
        } catch (final IOException | RuntimeException e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e);
                }
            });
        }
    }

    private void post(Runnable runnable) {
        if (callback != null) {
            activity.runOnUiThread(runnable);
        }
    }

    private File download() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        InputStream in = null;
        OutputStream out = null;
        File file = null;
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            file = new File(dir, fileName());
            in = connection.getInputStream();
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return file;
        } catch (IOException e) {
            if (file != null) {
                file.delete();
            }
            throw e;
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

    //链接里的文件名加时间前缀, 同名文件不会互相覆盖
    private String fileName() {
        String last = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(last)) {
            last = "file";
        }
        return System.currentTimeMillis() + "_" + last;
    }
}
