/*
 * Model service for ConfigGroup records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.ConfigGroup;

public interface ConfigGroupService extends IModelService<ConfigGroup> {

}
