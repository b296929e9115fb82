/*
 * Model service for Role records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Role;

public interface RoleService extends IModelService<Role> {

}
