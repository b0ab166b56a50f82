package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lanvatra.beikezhuan.MyApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈管理：基类在创建时 addActivity、销毁时 removeActivity
 */
public class AppManager {
    public static final AppManager INSTANCE = new AppManager();
    public final List<Activity> activities = new ArrayList<>();

    public static AppManager getInstance() {
        return INSTANCE;
    }

    public void addActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 结束指定类的所有 Activity
     */
    public void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }

    /**
     * 结束栈中所有 Activity
     */
    public void finishAllActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 回到指定类的 Activity：结束它上面的所有 Activity（栈中没有它时什么都不做）
     */
    public void returnToActivity(Class<?> cls) {
        boolean found = false;
        for (Activity activity : activities) {
            found |= activity.getClass().equals(cls);
        }
        if (!found) {
            return;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            if (activity.getClass().equals(cls)) {
                return;
            }
            activities.remove(i);
            activity.finish();
        }
    }

    /**
     * 本地保存了登录 token 即为已登录
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(SpUtils.getString(MyApplication.getContext(), "xpqod"));
    }
}
