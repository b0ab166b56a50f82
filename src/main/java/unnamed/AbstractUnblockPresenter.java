package unnamed;

/**
 * 自助解封页 Presenter
 */
public abstract class AbstractUnblockPresenter extends ApiPresenter<IUnblockModel, IUnblockView> {

    /**
     * 封禁记录、解封任务和能否解封
     */
    public abstract void loadBlockInfo();

    /**
     * 任务都完成后解封
     */
    public abstract void unblockAccount();

    /**
     * 上报完成了一次任务（看完激励视频是 "3205"）
     */
    public abstract void reportTask(String code);
}
