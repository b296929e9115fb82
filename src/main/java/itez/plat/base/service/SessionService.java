/*
 * Model service for Session records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Session;

public interface SessionService extends IModelService<Session> {

}
