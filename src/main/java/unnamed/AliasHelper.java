package unnamed;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送别名设置。每次请求带一个递增的 sequence（调用方先自增），设置成功后记下 "is_set_alias"，
 * 之后启动不再重复设置
 */
public class AliasHelper {
    public static final int ACTION_SET = 1;
    public static final int ACTION_DELETE = 2;

    public static int sequence = 0;
    private static final AliasHelper INSTANCE = new AliasHelper();

    public static AliasHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, AliasBean aliasBean) {
        if (aliasBean == null || !aliasBean.isAliasAction) {
            return;
        }
        if (aliasBean.action == ACTION_DELETE) {
            JPushInterface.deleteAlias(context, sequence);
            SpUtils.putBoolean(context, "is_set_alias", false);
            return;
        }
        // 别名为空（还没有用户 id）时不设置，下次启动再试
        if (TextUtils.isEmpty(aliasBean.alias)) {
            return;
        }
        JPushInterface.setAlias(context, sequence, aliasBean.alias);
        SpUtils.putBoolean(context, "is_set_alias", true);
    }

    /**
     * 一次别名操作
     */
    public static class AliasBean {
        public int action;
        public boolean isAliasAction;
        public String alias;
    }
}
