package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.AppUpdate;

import java.util.List;

/**
 * App版本更新服务
 */
public interface AppUpdateService extends IModelService<AppUpdate> {

	/**
	 * 获取App列表
	 * @param appCode
	 * @param adapt
	 * @return
	 */
	List<AppUpdate> getApps(String appCode, String adapt);

	/**
	 * 获取最新App版本
	 * @param appCode
	 * @param adapt
	 * @param version
	 * @return
	 */
	AppUpdate chk(String appCode, String adapt, String version);
}
