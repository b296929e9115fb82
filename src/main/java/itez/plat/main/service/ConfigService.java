package itez.plat.main.service;

import com.jfinal.plugin.activerecord.Record;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Config;
import itez.plat.main.model.ConfigDefault;

import java.util.List;

/**
 * 参数配置服务
 */
public interface ConfigService extends IModelService<Config> {

	/**
	 * 查找配置
	 * @param compId 所属集团 可以为空,未登陆或系统级别配置请保持为空
	 * @param code 配置项代码
	 * @return ConfigDefault
	 */
	ConfigDefault getByDomainCode(String compId, String code);

	/**
	 * 保存配置
	 * @param compId 所属集团 可以为空,未登陆或系统级别配置请保持为空
	 * @param code 配置项代码
	 * @param config 配置项值
	 */
	void setByDomainCode(String compId, String code, String config);

	/**
	 * 查找配置, 根据当前用户所属集团去自动匹配,如果找不到则查找系统配置,再找不到则找到默认配置,再找不到就返回null
	 *
	 * @param code 配置项代码
	 * @return ConfigDefault
	 */
	ConfigDefault getByCode(String code);

	/**
	 * 保存配置, 根据当前用户所属集团去自动匹配
	 * @param code 配置项代码
	 * @param config 配置项值
	 */
	void setByCode(String code, String config);

	/**
	 * 简版配置查询 - 通过用户所属集团配置匹配
	 * @param code 配置代码
	 * @return String
	 */
	String getValue(String code);

	/**
	 * 简版配置查询 - 通过用户所属集团配置匹配
	 * @param code 配置代码
	 * @return Boolean
	 */
	Boolean getBool(String code);

	/**
	 * 简版配置查询 - 通过用户所属集团配置匹配
	 * @param code 配置代码
	 * @return Integer
	 */
	Integer getInt(String code);

	/**
	 * 查询配置信息 - 返回时按String自动转化
	 * @param code 参数代码
	 * @return T
	 */
	<T> T getBy(String code);

	/**
	 * 根据分组获取数据
	 * @param groupCode 分组代码
	 * @return List of Record
	 */
	List<Record> getByGroup(String groupCode);
}
