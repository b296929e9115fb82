/*
 * Model service for TempGroup records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.TempGroup;

public interface TempGroupService extends IModelService<TempGroup> {

}
