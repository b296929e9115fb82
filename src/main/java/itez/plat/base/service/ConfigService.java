/*
 * Model service for Config records that reads a setting by code as its ConfigDefault or as text,
 * boolean or integer.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Config;
import itez.plat.base.model.ConfigDefault;

public interface ConfigService extends IModelService<Config> {

	ConfigDefault getByCode(String code);
	String getValue(String code);
	Boolean getBool(String code);
	Integer getInt(String code);
}
