/*
 * Counts hits per counter code and key within the current domain. access creates the row at 1 or
 * increments it in the database, and count reads the stored total; both locate the row through
 * get.
 */
package itez.plat.main.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.main.model.Counter;
import itez.plat.main.service.CounterService;

import java.util.Date;

/**
 * 计数器：当前域内按 moduleCode（计数器代码）与 key（计数内容标识）各一条记录，cnt 为计数
 */
@Define @Singleton
public class CounterServiceImpl extends EModelService<Counter> implements CounterService {

	@Override
	public Integer access(String code, String obj) {
		Counter c = get(code, obj);
		if (c == null) {
			c = new Counter().setModuleCode(code).setKey(obj).setCnt(1L);
			save(c);
			return 1;
		}
		// 在库中累加，并发访问不丢失计数
		dbo().update("update " + dao()._getTable().getName() + " set cnt = cnt + 1, mdate = ? where id = ?", new Date(), c.getId());
		// The row is re-read after the update, so the returned count includes increments made by
		// other requests in between. intValue wraps totals above Integer.MAX_VALUE.
		return get(code, obj).getCnt().intValue();
	}

	@Override
	public Integer count(String code, String obj) {
		Counter c = get(code, obj);
		// A counter that was never accessed counts as 0.
		return c == null ? 0 : c.getCnt().intValue();
	}

	private Counter get(String code, String obj) {
		Querys qs = Querys.and(Query.eq("domain", $domain())).add(Query.eq("moduleCode", code)).add(Query.eq("key", obj));
		return selectFirst(qs, null, false);
	}

}
