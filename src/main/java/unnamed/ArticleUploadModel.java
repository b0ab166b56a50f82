package unnamed;

/**
 * 我的投稿的 Model
 */
public interface ArticleUploadModel extends BaseModel {
}
