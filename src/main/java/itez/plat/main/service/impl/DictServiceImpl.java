/*
 * Looks up dictionary entries by group code, either as one full list or one page at a time through
 * the inherited paginate with a fixed page size.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Page;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.core.wrapper.dbo.model.Selector;
import itez.plat.main.model.Dict;
import itez.plat.main.service.DictService;

import java.util.List;

/**
 * 字典：按分组代码查找当前域（及公共）启用的条目，按 sort 排序
 */
@Define @Singleton
public class DictServiceImpl extends EModelService<Dict> implements DictService {

	/** 分页查找的页长度 */
	private static final int PAGE_SIZE = 20;

	@Override
	public List<Dict> getByGroup(String groupCode) {
		return select(Querys.and(Query.eq("groupCode", groupCode)));
	}

	@Override
	public Page<Dict> getPageByGroup(String groupCode, Integer page) {
		// Page numbers index pages of PAGE_SIZE entries, so changing that constant moves the page
		// boundaries for every caller.
		return paginate(page, PAGE_SIZE, new Selector(Querys.and(Query.eq("groupCode", groupCode))));
	}

}
