/*
 * Reads the collected items of one collection task in three forms: a full list optionally filtered
 * by state, a page with the newest first, or a comma-joined string of the items' url hashes.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.plat.site.model.CollectorItem;
import itez.plat.site.service.CollectorItemService;

import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * 采集清单，按采集任务（taskId）查询
 */
@Define
@Singleton
public class CollectorItemServiceImpl extends EModelService<CollectorItem> implements CollectorItemService {

	@Override
	public List<CollectorItem> getItems(String taskId) {
		return getItems(taskId, null);
	}

	/**
	 * @param state 处理状态（state），为 null 时不限
	 */
	@Override
	public List<CollectorItem> getItems(String taskId, Boolean state) {
		Querys qs = Querys.and(Query.eq("taskId", taskId));
		if (state != null) {
			qs.add(Query.eq("state", state));
		}
		// Ordered by cdate ascending, so this list runs oldest first, unlike the page below.
		return select(qs, "cdate", null, false);
	}

	@Override
	public Page<CollectorItem> getItemPage(String taskId, int pageIndex, int pageSize) {
		return paginate(pageIndex, pageSize, new Selector(Querys.and(Query.eq("taskId", taskId))).setOrderBy("cdate desc"), false);
	}

	/**
	 * 任务下全部链接的 urlHash，逗号分隔
	 */
	@Override
	public String getItemsHash(String taskId) {
		List<Object> hashs = selectCol(Querys.and(Query.eq("taskId", taskId)), "urlHash");
		// Null hashes are dropped before joining; a task with no items yields an empty string.
		return hashs.stream().filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(","));
	}

}
