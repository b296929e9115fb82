/*
 * Declares nothing beyond the inherited model-service operations for Session records.
 */
package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Session;

public interface SessionService extends IModelService<Session> {

	
}
