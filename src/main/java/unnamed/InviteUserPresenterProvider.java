package unnamed;

import android.support.annotation.NonNull;

/**
 * 邀请记录两页（已到账、未到账）的 Presenter 工厂
 */
public class InviteUserPresenterProvider {

    @NonNull
    public static BasePresenter provide() {
        return new InviteUserPresenter();
    }
}
