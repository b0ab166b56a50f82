// Stand-in for the 7moor (七陌) customer-service SDK's chat launcher (not served; an online chat
// service is not rebuilt): starting a chat tells the user that online service is unavailable.
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

public class ChatServiceHelper {
    private final Activity activity;

    public ChatServiceHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param accessId 七陌接入号（R.string.moor_id）
     * @param userName 访客名片：系统、平台、昵称、ID
     * @param userId   访客标识
     */
    public void startChat(String accessId, String userName, String userId) {
        String message = TextUtils.isEmpty(accessId) ? "客服未开通" : "在线客服暂不可用，请稍后再试";
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
