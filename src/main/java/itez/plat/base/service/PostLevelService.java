/*
 * Model service for PostLevel records, with no operations beyond the inherited ones.
 */
package itez.plat.base.service;

import itez.core.runtime.service.IModelService;
import itez.plat.base.model.PostLevel;

public interface PostLevelService extends IModelService<PostLevel> {

}
