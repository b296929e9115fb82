/*
 * Model service for Comp records, adding a modify operation that returns a Comp.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Comp;

public interface CompService extends IModelService<Comp> {

	Comp modify(Comp comp);
}
