package itez.plat.site.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.Navi;

import java.util.List;

/**
 * 站点导航菜单管理接口
 * 
 */
public interface NaviService extends IModelService<Navi> {

	public List<Navi> getNavis();

	@Override
	public Navi findByCode(String code);

	public List<Record> getBackNavis(String domain);

	/**
	 * Takes a domain and removes all of that domain's navis.
	 */
	public void removeAllNavis(String domain);
}
