package itez.core.runtime.service;

import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Querys;

import java.util.List;

/**
 * Tree operations on records ordered by "sort" and placed by "path" under a parent "pid". An empty
 * pid means the root level, and ids are comma-separated.
 */
public interface ITreeService<M extends EModel<M>> extends IModelService<M> {

	// ************************************************************************************************/
	// 树形操作
	// ************************************************************************************************/

	/** 获取指定父级下最后一个记录 */
	M getLast(String pid);

	/** 获取指定父级下最后一个记录 */
	M getLast(Querys qs, String pid);

	/** 获取指定父级下最后一个记录 */
	M getLast(String domain, Querys qs, String pid);

	/** 获取指定父级下指定位置前的记录 */
	M getPerv(Querys qs, String pid, Integer index);

	/** 获取指定父级下指定位置后的记录 */
	M getNext(Querys qs, String pid, Integer index);

	/** 获取指定ID集合的所有记录 */
	List<M> getByIds(String ids, String direction);

	/**
	 * 指定父级下移动一条或者多条记录
	 *
	 * @param pid
	 *            指定父级
	 * @param dir
	 *            移动方向，UP上 DOWN下
	 * @param ids
	 *            移动记录ID，多记录顺序 逗号分隔
	 */
	void sort(String pid, ETreeService.SORT_DIR dir, String ids);

	/**
	 * 指定父级下移动一条或者多条记录
	 *
	 * @param qs
	 *            指定附加查询条件
	 * @param pid
	 *            指定父级
	 * @param dir
	 *            移动方向，UP上 DOWN下
	 * @param ids
	 *            移动记录ID，多记录顺序 逗号分隔
	 */
	void sort(Querys qs, String pid, ETreeService.SORT_DIR dir, String ids);

	/** 指定父级下移动指定记录，一次只能移动一条。实现重建记录排序号和层结构。
	 * 应用场景：转移分级树形结构层级，例如转移分组 */
	void arrange(Querys qs, String id);

}
