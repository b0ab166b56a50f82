package unnamed;

import java.util.HashMap;

/**
 * 新用户 / 关联老用户 Presenter
 */
public abstract class BindOldPresenter extends ApiPresenter<BindOldApi, BindOldView> {

    /**
     * 为微信（user_we_chat_id）创建新账号，e 为邀请人参数
     */
    public abstract void createUser(HashMap<String, String> params);
}
