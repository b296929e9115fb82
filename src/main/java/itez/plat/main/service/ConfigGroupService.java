package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.ConfigGroup;

import java.util.List;

/**
 * 参数配置分类管理
 */
public interface ConfigGroupService extends IModelService<ConfigGroup> {
	/**
	 * 获取当前账号所属公司下的分类列表
	 * @return List of ConfigGroup
	 */
	List<ConfigGroup> getByComp();

}
