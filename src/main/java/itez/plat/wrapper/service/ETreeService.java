/*
 * Service for models stored as ordered trees. Siblings share a pid and are ranked by an integer
 * sort, and each node's path is the prefix of all its descendants' paths. Neighbour lookups find
 * the nearest sibling above or below a sort value, optionally narrowed by extra conditions. sort
 * moves the selected nodes one step by swapping sort and path with that neighbour and rewriting
 * both subtrees' paths in one transaction.
 */
package itez.plat.wrapper.service;

import com.jfinal.plugin.activerecord.IAtom;

import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.EModel;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EArr;
import itez.kit.EStr;

import java.sql.SQLException;
import java.util.List;

/**
 * 树型数据服务
 *
 */
public abstract class ETreeService<M extends EModel<M>> extends EModelService<M> {

	// 获取最后一个节点
	public M getLast(String pid) {
		return getLast(null, pid);
	}
	// 获取最后一个节点
	public M getLast(Querys qs, String pid) {
		// Extra conditions are ANDed in. An empty or null pid means a root node and is matched as
		// pid IS NULL.
		Querys querys = Querys.and();
		if (qs != null) {
			querys.add(qs);
		}
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid));
		// The highest sort comes first, so this returns the last sibling, or null when there are
		// none.
		return selectFirst(querys, "sort desc");
	}

	// 上一个节点
	public M getPerv(Querys qs, String pid, Integer sort) {
		Querys querys = Querys.and();
		if (qs != null) {
			querys.add(qs);
		}
		// Finds the nearest lower sort among the siblings. For example, with sorts 1, 3, 5 and
		// sort 5, it returns the node at 3.
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid)).add(Query.lt("sort", sort));
		return selectFirst(querys, "sort desc");
	}

	// 下一个节点
	public M getNext(Querys qs, String pid, Integer sort) {
		Querys querys = Querys.and();
		if (qs != null) {
			querys.add(qs);
		}
		// Ordered ascending, so with sorts 1, 3, 5 and sort 3, it returns the node at 5.
		querys.add(EStr.isEmpty(pid) ? Query.nu("pid") : Query.eq("pid", pid)).add(Query.gt("sort", sort));
		return selectFirst(querys, "sort");
	}

	// 查询节点(sort,id)
	public List<M> getByIds(String ids, String orderby) {
		Querys qs = Querys.and(Query.in("id", EStr.ids2sqlIn(ids)));
		// orderby is appended directly after "sort", so it must be asc or desc.
		return select(qs, "sort " + orderby);
	}

	// 上移/下移
	public void sort(String pid, String opt, String ids) {
		sort(null, pid, opt, ids);
	}
	// 上移/下移（附加查询条件）
	public void sort(Querys qs, String pid, String opt, String ids) {
		// Any opt other than "up" is treated as down. Moving up processes nodes from the lowest
		// sort upward, so a selected block shifts as a unit. For A1 B2 C3 with B and C moving up,
		// B swaps with A to give B1 A2, then C swaps with A to give C2 A3.
		List<M> list = getByIds(ids, opt.equals("up") ? "asc" : "desc");
		if (opt.equals("up")) {
			// If the first node is already at the edge, the whole call returns and nothing moves.
			M perv = getPerv(qs, pid, list.get(0).getInt("sort"));
			if (perv == null)
				return;
		} else {
			M next = getNext(qs, pid, list.get(0).getInt("sort"));
			if (next == null)
				return;
		}
		list.forEach(item -> {
			sort(qs, pid, opt, item);
		});
	}
	private void sort(Querys qs, String pid, String opt, M item) {
		// The neighbour is looked up again for each item, because earlier swaps in the loop have
		// changed the sorts.
		M side = opt.equals("up") ? getPerv(qs, pid, item.getInt("sort")) : getNext(qs, pid, item.getInt("sort"));
		Integer sideSort = side.getInt("sort");
		String sidePath = side.get("path");
		Integer itemSort = item.getInt("sort");
		String itemPath = item.get("path");
		// 交换位置
		item.set("sort", sideSort);
		item.set("path", sidePath);
		side.set("sort", itemSort);
		side.set("path", itemPath);
		// 子树节点批量处理
		Querys qsSide = Querys.and().add(Query.like("path", sidePath+"_%"));
		Querys qsItem = Querys.and().add(Query.like("path", itemPath+"_%"));
		if(qs!=null) {
			qsSide.add(qs);
			qsItem.add(qs);
		}
		List<M> listSide = select(qsSide);
		listSide.forEach(d->{
			// These selects still see the unsaved database paths. With sidePath 0102 and itemPath
			// 0103, a descendant 010205 becomes 010305.
			d.set("path", itemPath + d.getStr("path").substring(sidePath.length()));
		});
		List<M> listItem = select(qsItem);
		listItem.forEach(d->{
			d.set("path", sidePath + d.getStr("path").substring(itemPath.length()));
		});
		// The swap and the descendant updates commit together, and roll back together when run
		// returns false or throws.
		dbo().tx(new IAtom() {
			@Override
			public boolean run() throws SQLException {
				update(item);
				update(side);
				// Each list is sent as a single batch, and EArr.vali decides from both count
				// arrays whether the transaction commits.
				int[] sideCounts = dbo().batchUpdate(listSide, listSide.size());
				int[] itemCounts = dbo().batchUpdate(listItem, listItem.size());
				return EArr.vali(sideCounts, itemCounts);
			}
		});
	}

}
