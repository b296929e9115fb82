/*
 * Reads navigation items by navigation id or by domain, and deletes them by navigation id or by a
 * comma-separated list of channel ids. Deletes and the domain lookup run as SQL against
 * site_navi_item through dbo().
 */
package itez.plat.site.service.impl;

import com.google.inject.Singleton;
import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.Define;
import itez.core.runtime.service.EModelService;
import itez.core.wrapper.dbo.model.Query;
import itez.core.wrapper.dbo.model.Querys;
import itez.kit.EStr;
import itez.plat.site.model.NaviItem;
import itez.plat.site.service.NaviItemService;

import java.util.Collections;
import java.util.List;

@Define
@Singleton
public class NaviItemServiceImpl extends EModelService<NaviItem> implements NaviItemService {

	@Override
	public List<NaviItem> getByNaviId(String naviId) {
		return select(Querys.and(Query.eq("naviId", naviId)));
	}

	/**
	 * @param channelId 栏目ID，多个以逗号分隔
	 */
	@Override
	public void removeByChannels(String channelId) {
		String[] ids = EStr.toArray(channelId);
		// With no ids the delete is skipped, since the placeholder list would otherwise be empty.
		if (ids.length > 0) {
			// One "?" is emitted per id, so three ids give "in (?,?,?)" with the ids bound as
			// parameters rather than spliced into the SQL.
			dbo().update("delete from site_navi_item where channelId in (" + String.join(",", Collections.nCopies(ids.length, "?")) + ")", (Object[]) ids);
		}
	}

	@Override
	public List<Record> getBackNavis(String domain) {
		// Returns raw Records and filters by the domain passed in, not by the current one.
		return dbo().find("select * from site_navi_item where domain = ?", domain);
	}

	@Override
	public void removeAllNavis(String naviId) {
		dbo().update("delete from site_navi_item where naviId = ?", naviId);
	}

}
