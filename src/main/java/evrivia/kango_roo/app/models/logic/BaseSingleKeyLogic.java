package evrivia.kango_roo.app.models.logic;

/**
 * 主キーが1列(Long)のテーブル用のロジックの基底。
 *
 * @param <T> エンティティ
 */
public abstract class BaseSingleKeyLogic<T> extends BaseLogic<T, Long> {
}
