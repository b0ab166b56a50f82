package unnamed;

/**
 * 启动页 Model：启动页没有经 Model 取的数据
 */
public interface SplashModel extends BaseModel {
}
