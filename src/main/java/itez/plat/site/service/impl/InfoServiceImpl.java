/*
 * Keeps one Info row per domain and creates it on first read with genMode 0. It also lists all
 * rows ordered by domain, saves edits with a fresh update time and deletes the current domain's
 * generated static pages.
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EFile;
import itez.kit.EStr;
import itez.plat.site.bean.SiteTempEngine;
import itez.plat.site.model.Info;
import itez.plat.site.service.InfoService;

import java.util.Date;
import java.util.List;

/**
 * 站点信息，每个子域一条
 */
@Define
@Singleton
public class InfoServiceImpl extends EModelService<Info> implements InfoService {

	@Override
	public Info getInfo() {
		return getInfo($domain());
	}

	/**
	 * 子域尚无站点信息时以动态模式创建（无子域时为 null）
	 */
	@Override
	public Info getInfo(String domain) {
		if (EStr.isEmpty(domain)) {
			return null;
		}
		Info info = selectFirst(Querys.and(Query.eq("domain", domain)), null, false);
		// When the row is missing it is inserted right away, so a non-empty domain never gets null
		// and the next call finds the saved row.
		if (info == null) {
			info = new Info().setDomain(domain).setGenMode(0);
			save(info);
		}
		return info;
	}

	@Override
	public List<Info> getInfos() {
		return select(Querys.and(), "domain", null, false);
	}

	@Override
	public Info modifyInfo(Info siteInfo) {
		// udate is stamped on every save, whether it inserts or updates.
		saveOrUpdate(siteInfo.setUdate(new Date()));
		return siteInfo;
	}

	@Override
	public void clearStaticPages() {
		// Removes the whole page root that SiteTempEngine.getPageRoot gives for the current
		// domain.
		EFile.deleteDir(SiteTempEngine.getPageRoot($domain()));
	}

}
