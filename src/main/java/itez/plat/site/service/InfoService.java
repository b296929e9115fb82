package itez.plat.site.service;

import itez.core.runtime.service.IModelService;
import itez.plat.site.model.Info;

import java.util.List;

/**
 * 站点信息管理接口
 * 
 */
public interface InfoService extends IModelService<Info> {

	/**
	 * 获取当前站点信息
	 * 
	 * @return
	 */
	public Info getInfo();

	/**
	 * 获取站点信息
	 * 
	 * @param domain
	 * @return
	 */
	public Info getInfo(String domain);

	/**
	 * 站点信息列表
	 * 
	 * @return
	 */
	public List<Info> getInfos();

	/**
	 * 修改站点信息
	 * 
	 * @param siteInfo
	 * @return
	 */
	public Info modifyInfo(Info siteInfo);

	/**
	 * 删除静态页面
	 */
	public void clearStaticPages();

}
