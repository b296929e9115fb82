/*
 * Model service for Dict records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.Dict;

public interface DictService extends IModelService<Dict> {

}
