/*
 * Model service for Temp records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Temp;

public interface TempService extends IModelService<Temp> {

}
