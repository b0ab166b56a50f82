package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.HttpResult;
import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;

import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 任务列表 Presenter：取 api/task_info（新手任务和日常任务）
 */
public class TaskPresenter extends BasePresenter<TaskModel, TaskView> {

    @Override
    public TaskModel getModel() {
        return null;
    }

    public void getTaskInfo() {
        RetrofitClient.create(ApiService.class, ApiConfig.getBaseUrl())
                .getTaskInfo()
                .compose(RxSchedulers.<HttpResult<TaskInfoBean>>applySchedulers())
                .subscribe(new Consumer<HttpResult<TaskInfoBean>>() {
                    @Override
                    public void accept(HttpResult<TaskInfoBean> result) {
                        if (view == null) {
                            return;
                        }
                        TaskInfoBean info = result.getData();
                        if (info == null || (isEmpty(info.mNewUserTask == null ? null : info.mNewUserTask.mList)
                                && isEmpty(info.mCommonTask == null ? null : info.mCommonTask.mList))) {
                            view.showEmptyOrError(true);
                        } else {
                            view.showTaskInfo(info);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (view != null) {
                            view.showEmptyOrError(false);
                        }
                    }
                });
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }
}
