/*
 * Declares lookups and removals of navigation menu nodes, keyed by navi id, channel id or domain.
 */
package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.NaviItem;

import java.util.List;

/**
 * 站点导航菜单节点管理接口
 * 
 */
public interface NaviItemService extends IModelService<NaviItem> {

	public List<NaviItem> getByNaviId(String naviId);

	/**
	 * 根据栏目删除菜单节点信息
	 * 
	 * @param channelId
	 */
	public void removeByChannels(String channelId);


	public List<Record> getBackNavis(String domain);

	/**
	 * Takes a navi id, unlike NaviService.removeAllNavis, which takes a domain.
	 */
	public void removeAllNavis(String naviId);
}
