package unnamed;

/**
 * 类描述 : 下载进度回调, percent 为 0-100 (可能在子线程回调)
 */
public interface DownloadProgressListener {
    void onProgress(int percent);
}
