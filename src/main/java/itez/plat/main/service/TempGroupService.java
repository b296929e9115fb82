package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.TempGroup;

/**
 * 模板分组
 */
public interface TempGroupService extends IModelService<TempGroup> {
}
