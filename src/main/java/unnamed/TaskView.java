package unnamed;

import com.lanvatra.beikezhuan.presenter.bean.TaskInfoBean;

/**
 * 任务列表回调
 */
public interface TaskView {

    void showTaskInfo(TaskInfoBean datas);

    /**
     * @param singleEmpty true：没有任务；false：加载失败
     */
    void showEmptyOrError(boolean singleEmpty);
}
