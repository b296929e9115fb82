/*
 * Model service for ConfigDefault records, adding a lookup of one default by its code.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.ConfigDefault;

public interface ConfigDefaultService extends IModelService<ConfigDefault> {

	ConfigDefault getByCode(String code);
}
