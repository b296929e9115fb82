package itez.plat.main.service;

import itez.core.runtime.service.IModelService;
import itez.plat.main.model.Temp;

/**
 * 模板
 */
public interface TempService extends IModelService<Temp> {
}
