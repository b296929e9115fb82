/*
 * Model service for Perm records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Perm;

public interface PermService extends IModelService<Perm> {

}
