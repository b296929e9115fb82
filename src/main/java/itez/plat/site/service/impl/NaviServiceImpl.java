/*
 * Looks up navigation entries by code or lists them all. For a domain, it reads rows through the
 * site.Backup_Navi SQL template and removes them through site.Restore_Navi.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;
import com.jfinal.kit.Kv;
import com.jfinal.plugin.activerecord.Record;
import com.jfinal.plugin.activerecord.SqlPara;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.plat.site.model.Navi;
import itez.plat.site.service.NaviService;

import java.util.List;

@Define
@Singleton
public class NaviServiceImpl extends EModelService<Navi> implements NaviService {
	@Override
	public Navi findByCode(String code) {
		Querys qs = Querys.and(Query.eq("code", code));
		return selectFirst(qs);
	}

	@Override
	public List<Navi> getNavis() {
		return selectAll();
	}

	@Override
	public List<Record> getBackNavis(String domain) {
		Kv paras = Kv.by("domain", domain);
		// Rows come back as plain Records, not Navi models.
		SqlPara sql = dbo().getSqlPara("site.Backup_Navi", paras);
		return dbo().find(sql);
	}

	@Override
	public void removeAllNavis(String domain) {
		Kv paras = Kv.by("domain", domain);
		// The removal runs the template named Restore_Navi; what it deletes for the domain is
		// defined in that template.
		SqlPara sql = dbo().getSqlPara("site.Restore_Navi", paras);
		dbo().update(sql);
	}
}
