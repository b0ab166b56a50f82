package unnamed;

/**
 * 文章搜索的 Model
 */
public interface SearchAppArticleModel extends BaseModel {
}
