package unnamed;

/**
 * 成员下属（TeamMemberFragment）的 Presenter 工厂
 */
public class TeamMemberPresenterFactory {

    public static BasePresenter createPresenter() {
        return new TeamMemberPresenter();
    }
}
