// Stand-in for the app-update library (not served): the update settings the application makes once
// (version endpoint, OkHttp interceptors, parser, dialog, APK file, callbacks). UpdateManager runs
// the check with them.
package unnamed;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class UpdateChecker {
    private static final UpdateChecker INSTANCE = new UpdateChecker();
    String url;
    VersionCheckListener startListener;
    VersionCheckListener finishListener;
    Interceptor requestInterceptor;
    Interceptor errorInterceptor;
    Interceptor headerInterceptor;
    DownloadBaseDialog dialogHandler;
    ApkFileProvider fileHandler = new ApkFileProvider();
    ResponseParser parser;

    public static UpdateChecker getInstance() {
        return INSTANCE;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStartListener(VersionCheckListener startListener) {
        this.startListener = startListener;
    }

    public void setFinishListener(VersionCheckListener finishListener) {
        this.finishListener = finishListener;
    }

    public void setRequestInterceptor(Interceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public void setDialogHandler(DownloadBaseDialog dialogHandler) {
        this.dialogHandler = dialogHandler;
    }

    public void setErrorInterceptor(Interceptor errorInterceptor) {
        this.errorInterceptor = errorInterceptor;
    }

    public void setFileHandler(ApkFileProvider fileHandler) {
        this.fileHandler = fileHandler;
    }

    public void setHeaderInterceptor(Interceptor headerInterceptor) {
        this.headerInterceptor = headerInterceptor;
    }

    public void setParser(ResponseParser parser) {
        this.parser = parser;
    }

    /** The client of the version request: headers, then the token, then the error check. */
    OkHttpClient checkClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (headerInterceptor != null) {
            builder.addInterceptor(headerInterceptor);
        }
        if (requestInterceptor != null) {
            builder.addInterceptor(requestInterceptor);
        }
        if (errorInterceptor != null) {
            builder.addInterceptor(errorInterceptor);
        }
        return builder.build();
    }
}
