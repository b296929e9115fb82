/*
 * Keeps sibling records of a tree ordered by an integer sort and a path string that begins every
 * descendant's path. sort swaps a record's sort and path with a neighbour from getPerv or getNext,
 * then rewrites the path prefix of both subtrees. arrange moves a record to the end of its
 * parent's children and rewrites its own subtree. An optional Querys narrows each lookup.
 */
package itez.core.runtime.service;

import com.jfinal.plugin.activerecord.IAtom;

import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EStr;

import java.sql.SQLException;
import java.util.List;

public abstract class ETreeService<M extends EModel<M>> extends EModelService<M> {

	// ************************************************************************************************/
	// 树形操作
	// ************************************************************************************************/

	/** 排序方向 */
	public enum SORT_DIR {
		UP, DOWN;

		/** 排序方向对应的SQL排序关键字 */
		public String getOrder() {
			// getByIds appends this after "sort ". So UP lists the selected records from the
			// lowest sort and DOWN from the highest, and the record nearest the target moves
			// first.
			return this == SORT_DIR.UP ? "asc" : "desc";
		}
	}

	/** 获取指定父级下最后一个记录 */
	public M getLast(String pid) {
		return this.getLast(null, pid);
	}

	/** 获取指定父级下最后一个记录 */
	public M getLast(Querys qs, String pid) {
		return this.getLast($domain(), qs, pid);
	}

	/** 获取指定父级下最后一个记录 */
	public M getLast(String domain, Querys qs, String pid) {
		Querys querys = Querys.and(Query.eq("domain", domain));
		if (qs != null) {
			querys.add(qs);
		}
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid));
		return this.selectFirst(querys, "sort desc", false);
	}

	/** 获取指定父级下指定位置前的记录 */
	public M getPerv(Querys qs, String pid, Integer sort) {
		// Unlike getLast, neither this method nor getNext adds a domain condition, so any scoping
		// must come through qs.
		Querys querys = Querys.and();
		if (qs != null) {
			querys.add(qs);
		}
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid)).add(Query.lt("sort", sort));
		return this.selectFirst(querys, "sort desc");
	}

	/** 获取指定父级下指定位置后的记录 */
	public M getNext(Querys qs, String pid, Integer sort) {
		Querys querys = Querys.and();
		if (qs != null) {
			querys.add(qs);
		}
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid)).add(Query.gt("sort", sort));
		return this.selectFirst(querys, "sort");
	}

	/** 获取指定ID集合的所有记录 */
	public List<M> getByIds(String ids, String orderby) {
		Querys qs = Querys.and(Query.in("id", EStr.ids2sqlIn(ids)));
		return this.select(qs, "sort " + orderby);
	}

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
	public void sort(String pid, SORT_DIR dir, String ids) {
		this.sort(null, pid, dir, ids);
	}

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
	public void sort(Querys qs, String pid, SORT_DIR dir, String ids) {
		// 处理移动顺序（下移时，顺序逆序）
		List<M> list = this.getByIds(ids, dir.getOrder());
		// 检查顶部否或底部可进行移动
		if (dir == SORT_DIR.UP) {
			// Only the leading record is checked: if it has no neighbour in that direction, the
			// whole batch stays put. ids must resolve to at least one record, because get(0) is
			// read without a guard.
			M perv = this.getPerv(qs, pid, list.get(0).getInt("sort"));
			if (perv == null) {
				return;
			}
		} else {
			M next = this.getNext(qs, pid, list.get(0).getInt("sort"));
			if (next == null) {
				return;
			}
		}
		// Records swap with their current neighbour one at a time. Example, moving UP with
		// selected sorts 2 and 3 and a preceding neighbour at 1: 2 swaps with 1, then 3 swaps with
		// the old row now at 2. That leaves the selected rows at 1 and 2 and the old row at 3.
		list.forEach(item -> {
			this.sort(qs, pid, dir, item);
		});
	}

	/** 指定父级下移动指定记录，一次只能移动一条 */
	private void sort(Querys qs, String pid, SORT_DIR dir, M item) {
		// 获取相邻记录
		M side = dir == SORT_DIR.UP ? this.getPerv(qs, pid, item.getInt("sort")) : this.getNext(qs, pid, item.getInt("sort"));
		// 交换排序号
		Integer sideSort = side.getInt("sort");
		String sidePath = side.get("path");
		Integer itemSort = item.getInt("sort");
		String itemPath = item.get("path");
		item.set("sort", sideSort);
		item.set("path", sidePath);
		side.set("sort", itemSort);
		side.set("path", itemPath);
		// 执行排序后的基础信息
		this.update(item);
		this.update(side);
		// 执行子级参考号
		Querys qsSide = Querys.and().add(Query.like("path", sidePath + "_%"));
		Querys qsItem = Querys.and().add(Query.like("path", itemPath + "_%"));
		if (qs != null) {
			qsSide.add(qs);
			qsItem.add(qs);
		}
		// 查询新子级参考号（只替换路径前缀）
		List<M> listSide = this.select(qsSide);
		listSide.forEach(d -> {
			// Only the prefix changes: with sidePath "002" and itemPath "003", child "002_001"
			// becomes "003_001".
			d.set("path", itemPath + d.getStr("path").substring(sidePath.length()));
		});
		// 查询新子级参考号（只替换路径前缀）
		List<M> listItem = this.select(qsItem);
		listItem.forEach(d -> {
			d.set("path", sidePath + d.getStr("path").substring(itemPath.length()));
		});
		this.dbo().tx(new IAtom() {
			@Override
			public boolean run() throws SQLException {
				int[] b1 = dbo().batchUpdate(listSide, listSide.size());
				int[] b2 = dbo().batchUpdate(listItem, listItem.size());
				return EArr.vali(b1, b2);
			}
		});
	}

	/** 指定父级下移动指定记录，一次只能移动一条。实现重建记录排序号和层结构。
	 * 应用场景：转移分级树形结构层级，例如转移分组 */
	public void arrange(Querys qs, String id) {
		// 查找指定分类条目
		M item = this.findById(id);
		// 原path及index前缀
		String pathOrig = item.getStr("path");
		// 获取父级
		String pid = item.getStr("pid");
		M parent = EStr.isEmpty(pid) ? null : this.findById(pid);
		// get last in domain
		M last = this.getLast(qs, pid);
		// 当前行在层级内的index
		Integer sort = last == null ? 1 : EStr.ifNull(last.getInt("sort"), 0) + 1;
		// 重新生成path
		String path = parent == null ? EStr.addPrefix(sort, 3) : String.format("%s_%s", parent.getStr("path"), EStr.addPrefix(sort, 3));
		// 更新主数据
		item.set("sort", sort).set("path", path);
		this.update(item);
		// Descendants are found by the old path as prefix, so with no old path there is nothing to
		// rewrite.
		if (EStr.isEmpty(pathOrig)) {
			return;
		}
		// 执行子级参考号
		Querys qsSub = Querys.and().add(Query.like("path", pathOrig + "_%"));
		if (qs != null) {
			qsSub.add(qs);
		}
		// 查询新子级参考号（只替换路径前缀）
		List<M> listSub = this.select(qsSub);
		listSub.forEach(d -> {
			d.set("path", path + d.getStr("path").substring(pathOrig.length()));
		});
		// 保存涉及调整的子数据
		this.batchUpdate(listSub);
	}

}
