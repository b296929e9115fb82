/*
 * Model service for Module records, adding creation and a sync of module data.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Module;

public interface ModuleService extends IModelService<Module> {

	Module create(Module module);

	void initModuleData();
}
