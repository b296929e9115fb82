/*
 * Adds no methods; DictGroup uses only the inherited model-service operations.
 */
package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.DictGroup;

public interface DictGroupService extends IModelService<DictGroup> {
}
