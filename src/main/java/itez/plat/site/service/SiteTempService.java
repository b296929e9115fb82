package itez.plat.site.service;

import itez.core.runtime.service.IService;
import itez.plat.site.bean.SiteTemp;

import java.util.List;

/**
 * 站点模板管理
 * 
 */
public interface SiteTempService extends IService {

	/**
	 * Root folder of the current domain's template groups. Templates are SiteTemp beans kept as
	 * folders, not model rows.
	 */
	public String getRootPath();

	/**
	 * Folder of the named template group under the root folder.
	 */
	public String getRootPath(String name);

	/**
	 * 检查模板
	 * 
	 * @param name
	 * @return
	 */
	public boolean checkTemp(String name);

	/**
	 * 获取模板列表
	 * 
	 * @return
	 */
	public List<SiteTemp> getTemps();

	/**
	 * 初始化配置
	 */
	public void init();

	/**
	 * 删除静态模板
	 * 
	 * @param name
	 */
	public boolean del(String name);

	/**
	 * 模板另存为
	 * 
	 * @param name
	 * @param newName
	 */
	public void saveas(String name, String newName);

	/**
	 * 获取模板文件
	 * 
	 * @param name
	 * @return
	 */
	public SiteTemp getTemp(String name);

	/**
	 * 创建模板
	 * 
	 * @param temp
	 */
	public void create(SiteTemp temp);
	
	/**
	 * 修改模板
	 * 
	 * @param temp
	 */
	public void modify(SiteTemp temp);
}
