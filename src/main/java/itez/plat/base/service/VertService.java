/*
 * Model service for Vert records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Vert;

public interface VertService extends IModelService<Vert> {

}
