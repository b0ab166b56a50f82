package unnamed;

/**
 * MVP 的 Model 标记接口：各界面的 XxxModel / XxxApi 都继承它
 */
public interface BaseModel {
}
