package unnamed;

import java.io.IOException;

/**
 * 接口错误
 */
public class ApiErrors {

    /**
     * 后台返回的失败：code 不是 200 时由 ErrorInterceptor 抛出，code 和 message 都是后台给的。
     * An IOException, so OkHttp passes it out of the call like any failed request.
     */
    public static class ApiException extends IOException {
        public final int code;
        public final String message;

        public ApiException(int code, String message) {
            super(message);
            this.code = code;
            this.message = message;
        }
    }
}
