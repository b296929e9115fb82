package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.ConfigDefault;

import java.util.List;

/**
 * 默认配置服务
 *
 */
public interface ConfigDefaultService extends IModelService<ConfigDefault> {

	/**
	 * 查找默认配置
	 * @param code 默认配置代码
	 * @return ConfigDefault
	 */
	ConfigDefault getByCode(String code);

	/**
	 * 查找默认配置分组列表
	 * @param group 默认配置组
	 * @return List of ConfigDefault
	 */
	List<ConfigDefault> getByGroup(String group);

	/**
	 * 特殊配置属性 - 集团级别配置管理
	 * @param code
	 * @return
	 */
	List<Record> getCompsVal(String code);

	/**
	 * 清除集团级别配置
	 * @param code
	 * @param compId
	 */
	void cleanCompsVal(String code, String compId);

	/**
	 * 保存集团级别配置
	 * @param code
	 * @param compIds
	 * @param value
	 */
	void setCompsVal(String code, String compIds, String value);

}
