package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Countor;

/**
 * 计数管理服务
 * 
 */
public interface CountorService extends IModelService<Countor> {

	/**
	 * 访问计数<br>
	 * 最小访问计数项
	 * 
	 * @param subDomain
	 */
	void access(String subDomain);

	/**
	 * 访问计数<br>
	 * 
	 * @param subDomain
	 * @param groupCode
	 * @param pageCode
	 */
	void access(String subDomain, String groupCode, String pageCode);

	/**
	 * 访问计数<br>
	 * 完整计数项
	 * 
	 * @param subDomain
	 * @param groupCode
	 * @param pageCode
	 * @param requestUrl
	 * @param requestReferer
	 */
	void access(String subDomain, String groupCode, String pageCode, String requestUrl, String requestReferer);

	/**
	 * 根据最小维度得到计数
	 * 
	 * @param subDomain
	 * @return
	 */
	Integer count(String subDomain);

	/**
	 * 根据子模块得到计数
	 * 
	 * @param subDomain
	 * @param groupCode
	 * @return
	 */
	Integer count(String subDomain, String groupCode);

	/**
	 * 根据计数项得到计数
	 * 
	 * @param subDomain
	 * @param groupCode
	 * @param pageCode
	 * @return
	 */
	Integer count(String subDomain, String groupCode, String pageCode);

}
