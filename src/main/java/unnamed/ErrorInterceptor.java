package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 后台失败码：回答的 code 不是 200 时抛出 ApiErrors.ApiException，带后台的 message
 */
public class ErrorInterceptor implements Interceptor {

    public static final int SUCCESS = 200;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String body = response.peekBody(Long.MAX_VALUE).string();
        try {
            JSONObject json = new JSONObject(body);
            if (json.has("code") && json.getInt("code") != SUCCESS) {
                response.close();
                throw new ApiErrors.ApiException(json.getInt("code"), json.optString("message"));
            }
        } catch (JSONException e) {
            // 不是 JSON 的回答（如下载）原样交回
        }
        return response;
    }
}
